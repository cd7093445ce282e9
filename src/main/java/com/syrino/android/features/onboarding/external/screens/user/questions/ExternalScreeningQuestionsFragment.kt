package com.syrino.android.features.onboarding.external.screens.user.questions

import com.syrino.android.app.component.spinner.SpinnerComponent
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.user.questions.components.ExternalScreeningQuestionsComposite

/**
 * The screening questions: a spinner while they load, then one answer field per question; the
 * footer's submit sends the answers. A private network's questions (begun by
 * PRIVATE_QUESTIONS_AND_APPROVAL) use the private model, the paid gates the paid one.
 */
class ExternalScreeningQuestionsFragment : BaseExternalOnboardingComponentFragment<ExternalScreeningQuestionsFragmentModel>() {

    override fun onSetupViewModel(): ExternalScreeningQuestionsFragmentModel =
        if (strategy.currentStrategyType == ExternalOnboardingStrategy.PRIVATE_QUESTIONS_AND_APPROVAL) {
            ExternalPrivateScreeningQuestionsFragmentModel(this)
        } else {
            ExternalPaidScreeningQuestionsFragmentModel(this)
        }

    override fun onSetupComponents() {
        super.onSetupComponents()

        addBodyComponent(SpinnerComponent(viewModel.spinnerModel))
        addBodyComponent(ExternalScreeningQuestionsComposite(viewModel.screeningQuestionsModel))

        viewModel.beginQuestionsFetch()
    }
}
