/*
 * Drives the screening-questions screen. refresh rebuilds one answer model per question held in
 * InternalOnboarding.requestAccess and copies each stored answer into it. Every edit is written
 * straight back to requestAccess, and the submit button is re-checked after each one. The header
 * shows the focused question's position against the total, toggleBusy swaps between a spinner and
 * the question list, and the footer's next handler submits the answers.
 */
package com.syrino.android.features.onboarding.internal.screens.user.questions

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.spinner.SpinnerModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingFooterModel
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.internal.models.BaseInternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.screens.user.questions.components.InternalQuestionAnswerModel
import com.syrino.android.features.onboarding.internal.screens.user.questions.components.InternalScreeningQuestionsModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.views.SpinnerView

open class InternalScreeningQuestionsFragmentModel(
    handler: SubscriptionHandler,
) : BaseInternalOnboardingFragmentModel(handler) {
    override val screen: InternalOnboardingScreen = InternalOnboardingScreen.SCREENING_QUESTIONS

    /**
     * super.footerModel may be null, and then updateSubmitEnabled has nothing to change. The
     * submit button starts disabled until updateSubmitEnabled finds every required question
     * answered.
     */
    override val footerModel: InternalOnboardingFooterModel? =
        super.footerModel?.apply {
            nextButtonVisible = true
            nextButtonText = MNString.fromStringRes(R.string.submit_for_approval)
            nextButtonEnabled = false
            // The footer supplies a completion action, and performSubmitAnswers runs it whatever
            // the outcome.
            onNextClickHandler = { performSubmitAnswers(it) }
        }

    val spinnerModel = SpinnerModel().apply {
        color = SpinnerView.Color.LIGHT
    }

    val screeningQuestionsModel = InternalScreeningQuestionsModel()
        .apply {
            // The list composite reports the index of the field that gained focus, and that index
            // moves the header counter.
            onFocusChangedHandler = { updateQuestionPosition(it) }
        }

    override fun onSetupHeaderModel(model: InternalOnboardingHeaderModel) {
        super.onSetupHeaderModel(model)
        model.subTitle = MNString.fromStringRes(R.string.answer_the_following_so_group_admins_can_understand_who_you_are)
    }

    /**
     * The submit button is re-evaluated after the rebuild, so it reflects answers already stored
     * in requestAccess.
     */
    fun beginQuestionsFetch() {
        refresh()
        updateSubmitEnabled()
    }

    /**
     * The success and failure callbacks both just run onComplete, so the caller is notified either
     * way and no result is inspected here.
     */
    fun performSubmitAnswers(onComplete: MNAction) {
        InternalOnboarding.requestAccess.submitProfileQuestionAnswers(
            handler,
            { onComplete.run() },
            { onComplete.run() },
        )
    }

    fun refresh() {
        // Clearing first stops repeated refresh calls from adding duplicate question rows.
        screeningQuestionsModel.clearQuestions()

        for (question in InternalOnboarding.requestAccess.questions.values) {
            val questionModel = InternalQuestionAnswerModel().apply {
                questionId = question.id
                questionText = question.text
                // This pre-fills any answer already stored for this question id, so a refresh
                // keeps text the user has already entered.
                answerText = InternalOnboarding.requestAccess
                    .getAnswer(question.id)
                isRequired = question.isRequired
                // Each edit is stored immediately and the button is re-checked, so submit becomes
                // enabled as soon as the last required answer is entered.
                onAnswerChangedHandler = { answer ->
                    InternalOnboarding.requestAccess.setAnswer(question.id, answer)
                    updateSubmitEnabled()
                }
            }

            screeningQuestionsModel.addQuestion(questionModel)
        }

        // Resets the counter to the first question; position 0 is shown as 1 over the count, for
        // example 1/5 with five questions.
        updateQuestionPosition(0)

        screeningQuestionsModel.markDirty()
        // Leaving the busy state hides the spinner and shows the list.
        toggleBusy(false)
    }

    fun toggleBusy(busy: Boolean) {
        if (busy) {
            screeningQuestionsModel.gone()
            spinnerModel.show()
        }
        else {
            spinnerModel.gone()
            screeningQuestionsModel.show()
        }
    }

    /**
     * The position is zero-based but the header shows it one-based against the total. For example,
     * position 2 with four questions reads as 3 of 4.
     */
    fun updateQuestionPosition(position: Int) {
        headerModel?.apply {
            formatSecondaryTitleAsFraction(
                position + 1,
                InternalOnboarding.requestAccess.getQuestionCount()
            )

            markDirty()
        }
    }

    fun updateSubmitEnabled() {
        footerModel?.apply {
            // Enabled only when at least one question exists and every required one is answered.
            // With no questions the button stays disabled.
            nextButtonEnabled = InternalOnboarding.requestAccess.let {
                it.hasQuestions && it.allRequiredQuestionsAnswered
            }

            markDirty()
        }
    }
}
