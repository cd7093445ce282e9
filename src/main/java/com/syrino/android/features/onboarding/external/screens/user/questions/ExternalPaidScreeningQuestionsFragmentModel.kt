/*
 * Screening-questions screen that uses questions already held by ExternalOnboarding.requestAccess
 * and sends answers with submitProfileQuestionAnswers. Unlike the private variant, it does not
 * fetch questions and does not move forward after a successful submit.
 */
package com.syrino.android.features.onboarding.external.screens.user.questions

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.presenters.utils.SubscriptionHandler

class ExternalPaidScreeningQuestionsFragmentModel(handler: SubscriptionHandler) :
    ExternalScreeningQuestionsFragmentModel(handler)
{
    /**
     * super.footerModel is the footer the base class has already set up, so this block applies the
     * same settings to it again.
     */
    override val footerModel = super.footerModel?.also {
        it.isNextButtonVisible = true
        it.nextButtonText = MNString.fromStringRes(R.string.external_onboarding_screening_questions_submit)
        it.isNextButtonEnabled = false
        it.setOnNextClickHandler(::submitAnswersAndProceed)
    }

    override fun performSubmitAnswers(onComplete: MNAction)
    {
        // On success the footer goes idle and the submit button is then re-evaluated. On failure
        // the footer only goes idle.
        ExternalOnboarding.requestAccess.submitProfileQuestionAnswers(
            handler,
            onComplete.then(this::updateSubmitEnabled),
            { onComplete.run() },
        )
    }

    override fun beginQuestionsFetch()
    {
        // No network call is made here: refresh rebuilds the list from the stored questions and
        // hides the spinner.
        this.refresh()
        this.updateSubmitEnabled()
    }

    override fun onSetupHeaderModel(model: ExternalOnboardingHeaderModel)
    {
        super.onSetupHeaderModel(model)
        model.superTitle = fallbackHeaderSuperTitle
    }
}
