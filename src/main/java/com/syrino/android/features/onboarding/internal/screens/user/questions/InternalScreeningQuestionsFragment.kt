package com.syrino.android.features.onboarding.internal.screens.user.questions

import com.syrino.android.app.component.spinner.SpinnerComponent
import com.syrino.android.features.onboarding.internal.BaseInternalOnboardingFragment
import com.syrino.android.features.onboarding.internal.screens.user.questions.components.InternalScreeningQuestionsComposite

/**
 * The bundle's screening questions: a spinner while they load, then one answer field per question;
 * the footer's submit sends the answers for approval.
 */
class InternalScreeningQuestionsFragment : BaseInternalOnboardingFragment<InternalScreeningQuestionsFragmentModel>() {

    override fun onSetupViewModel() = InternalScreeningQuestionsFragmentModel(this)

    override fun onSetupComponents() {
        super.onSetupComponents()

        addBodyComponent(SpinnerComponent(viewModel.spinnerModel))
        addBodyComponent(InternalScreeningQuestionsComposite(viewModel.screeningQuestionsModel))

        viewModel.beginQuestionsFetch()
    }
}
