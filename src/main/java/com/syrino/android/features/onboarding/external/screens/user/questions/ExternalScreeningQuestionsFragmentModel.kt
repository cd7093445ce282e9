/*
 * Base model for a screening-questions screen, made of a spinner and a question list that both
 * mirror the shared ExternalOnboarding.requestAccess state. Subclasses decide how questions arrive
 * (beginQuestionsFetch) and how answers are sent (performSubmitAnswers). The footer's next button
 * runs submitAnswersAndProceed. refresh rebuilds the question models, and each edited answer is
 * written back to requestAccess before the submit button is re-evaluated. toggleBusy keeps exactly
 * one of the spinner and the list visible.
 */
package com.syrino.android.features.onboarding.external.screens.user.questions

import com.syrino.android.R
import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.app.component.spinner.SpinnerModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.screens.user.questions.components.ExternalQuestionAnswerModel
import com.syrino.android.features.onboarding.external.screens.user.questions.components.ExternalScreeningQuestionsModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.views.SpinnerView

abstract class ExternalScreeningQuestionsFragmentModel(handler: SubscriptionHandler) :
    BaseExternalOnboardingComponentFragmentModel(handler)
{
    override val screen get() = ExternalOnboardingScreen.SCREENING_QUESTIONS

    /**
     * Built lazily on first access, from the screen id.
     */
    override val viewScreenAnalyticsEventModel: ViewScreenAnalyticsEventModel? by lazy {
        ExternalOnboarding.createViewScreenAnalyticsEventModel(screen)
    }

    override val footerModel = super.footerModel?.also {
        it.isNextButtonVisible = true
        it.nextButtonText = MNString.fromStringRes(R.string.external_onboarding_screening_questions_submit)
        // The button starts disabled, and only updateSubmitEnabled turns it on.
        it.isNextButtonEnabled = false
        it.setOnNextClickHandler(::submitAnswersAndProceed)
    }

    val spinnerModel = SpinnerModel().also {
        it.color = SpinnerView.Color.LIGHT
    }

    val screeningQuestionsModel = ExternalScreeningQuestionsModel().also {
        it.onFocusChangedHandler = ::updateSubmitEnabled
    }

    abstract fun beginQuestionsFetch()

    abstract fun performSubmitAnswers(onComplete: MNAction)

    fun refresh()
    {
        // Clearing first keeps repeated refreshes from stacking duplicate question rows.
        this.screeningQuestionsModel.clearQuestions()

        for (question in ExternalOnboarding.requestAccess.questions.values)
        {
            this.screeningQuestionsModel.addQuestion(ExternalQuestionAnswerModel().also {
                it.questionId = question.id
                it.questionText = question.text
                // Prefilling from the stored answer keeps earlier input when the list is rebuilt.
                it.answerText = ExternalOnboarding.requestAccess.getAnswer(question.id)
                it.isRequired = question.isRequired
                // The answer is saved before updateSubmitEnabled runs, because that method reads
                // allRequiredQuestionsAnswered from the same shared state.
                it.onAnswerChangedHandler = { answer ->
                    ExternalOnboarding.requestAccess.setAnswer(question.id, answer)
                    updateSubmitEnabled()
                }
            })
        }

        this.headerModel?.also {
            // Passes 1 and questionCount, for example 1 and 3 when requestAccess holds three
            // questions.
            it.formatSecondaryTitleAsFraction(1, ExternalOnboarding.requestAccess.questionCount)
            it.markDirty()
        }
        this.screeningQuestionsModel.markDirty()
        this.toggleBusy(false)
    }

    override fun onSetupHeaderModel(model: ExternalOnboardingHeaderModel)
    {
        super.onSetupHeaderModel(model)
        model.subTitle = MNString.fromStringRes(R.string.external_onboarding_questions_subtitle_required)
    }

    fun toggleBusy(busy: Boolean)
    {
        if (busy)
        {
            this.screeningQuestionsModel.gone()
            this.spinnerModel.show()
        }
        else
        {
            this.spinnerModel.gone()
            this.screeningQuestionsModel.show()
        }
    }

    /** Submits the answers while the next button spins; what follows a success is the screen's own. */
    fun submitAnswersAndProceed(footer: ExternalOnboardingFooterModel)
    {
        // Every performSubmitAnswers shown here calls onComplete on both success and failure, so
        // the button never stays busy.
        footer.markNextButtonBusy()
        performSubmitAnswers { footer.markNextButtonIdle() }
    }

    /** Goes on once the answers are in. */
    fun performForward() = goForward()

    fun updateSubmitEnabled()
    {
        this.footerModel?.also {
            // Enabled only when questions exist and every required one is answered. With no
            // questions, the button stays disabled even though no required answer is missing.
            it.isNextButtonEnabled = ExternalOnboarding.requestAccess.hasQuestions &&
                    ExternalOnboarding.requestAccess.allRequiredQuestionsAnswered
            it.markDirty()
        }
    }
}

/** This action, then [next] (a success callback followed by the screen's own step). */
fun MNAction.then(next: () -> Unit): MNAction = MNAction { run(); next() }
