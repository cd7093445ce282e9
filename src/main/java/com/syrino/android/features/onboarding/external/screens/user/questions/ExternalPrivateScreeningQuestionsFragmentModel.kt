/*
 * Screening-questions screen that loads its questions from the server before showing them. It
 * submits answers with requestAccess.submit and goes forward only when that submit succeeds.
 */
package com.syrino.android.features.onboarding.external.screens.user.questions

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.utils.DialogUtil

open class ExternalPrivateScreeningQuestionsFragmentModel(handler: SubscriptionHandler) :
    ExternalScreeningQuestionsFragmentModel(handler)
{
    override fun performSubmitAnswers(onComplete: MNAction)
    {
        // On success the footer's next button goes idle first and then goForward runs. On failure
        // the button only goes idle and the screen stays where it is.
        ExternalOnboarding.requestAccess.submit(
            handler,
            onComplete.then(::performForward),
            { onComplete.run() },
        )
    }

    override fun onSetupHeaderModel(model: ExternalOnboardingHeaderModel)
    {
        super.onSetupHeaderModel(model)
        model.subTitle = MNString.fromStringRes(R.string.external_onboarding_questions_subtitle_required)
    }

    override fun beginQuestionsFetch()
    {
        // The spinner replaces the list while the fetch runs, and the button state is recomputed
        // from whatever requestAccess holds at this point.
        this.toggleBusy(true)
        this.updateSubmitEnabled()

        // A failed fetch shows the server's error and leaves the spinner visible, since refresh is
        // the only thing that hides it.
        ExternalOnboarding.requestAccess.fetch(
            handler,
            {
                // refresh is what hides the spinner, so only a successful fetch makes the list
                // visible.
                this.refresh()
                this.updateSubmitEnabled()
            },
            { DialogUtil.showError(it) },
        )
    }
}
