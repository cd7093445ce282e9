/*
 * Drives the membership status screen. refreshStatus hides the previous result, shows the spinner
 * and asks AppSession.membershipStatus to diagnose, with MembershipStatusConsumer kinds 0 and 1 as
 * its callbacks. handleProblem takes a diagnosed problem, fills the step list and sets the
 * description and buttons; refreshComponents then copies the steps into statusModel, and the
 * container is shown. Some problems instead fetch more data, navigate or run an action at once,
 * and return before anything is shown. The buttons call through the mutable defaultAction and
 * alternateAction, so setButton and setSecondaryButton can rebind them without recreating the
 * button models.
 */
package com.syrino.android.features.onboarding.external.screens.user.membershipstatus

import app.actions2.DispatchConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.spinner.SpinnerModel
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.user.InviteRequestUpdateData
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalMembershipStatusStep
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalMembershipProblem
import com.syrino.android.features.onboarding.external.models.constants.ExternalMembershipStatusStepState
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.components.ExternalMembershipStatusModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.text.TextModel
import onboarding.membershipstatus.MembershipStatusAction
import onboarding.membershipstatus.MembershipStatusConsumer
import onboarding.membershipstatus.MembershipStatusHandlerAction
import quameNix.MembershipProblemConsumer
import timber.log.Timber

/**
 * Membership status of the user on the network being joined (external onboarding): diagnoses
 * what stands between the user and the network ([refreshStatus]) and shows it as a list of steps
 * with one call to action. Which step list and action belong to which problem is decided in
 * [handleProblem]; payments and plan choices are routed to the onboarding strategies, the server
 * decides whether anything is paid.
 */
class ExternalMembershipStatusFragmentModel(handler: SubscriptionHandler) :
    BaseExternalOnboardingComponentFragmentModel(handler) {

    // No dedicated screen constant exists for this model; it is shown by the MEMBERSHIP_STATUS
    // prime strategy.
    override val screen: ExternalOnboardingScreen = ExternalOnboardingScreen.NONE

    /**
     * Kept beside titleModel so refreshComponents can push it again; change it through setTitle,
     * which also updates the text model.
     */
    var title: MNString = MNString.fromStringRes(R.string.membership_status_title)
        private set

    /**
     * Built once from the initial title; later titles reach it through setTitle or
     * refreshComponents.
     */
    val titleModel: TextModel = TextModel().setText(title)

    /**
     * Shown only by setProblemDescription; refreshStatus hides it again before each diagnosis.
     */
    val problemDescriptionModel: TextModel = TextModel().apply { gone() }

    /** Spinner shown while the status is diagnosed. */
    val progressComponent: SpinnerModel = SpinnerModel()

    /** Holds the steps, the description and the buttons; hidden until a diagnosis arrives. */
    val statusContainer: ContainerModel = ContainerModel().apply { gone() }

    /**
     * Rebuilt from steps by refreshComponents, which clears it and then adds each step in order.
     */
    val statusModel: ExternalMembershipStatusModel = ExternalMembershipStatusModel()

    /**
     * Only setSteps writes this list, and it replaces the whole content; changes reach the screen
     * only once refreshComponents runs.
     */
    private val steps = ArrayList<ExternalMembershipStatusStep>()

    /** The primary call to action; runs [defaultAction]. */
    val primaryButton: ButtonModel = createPrimaryActionButtonModel().apply {
        // The lambda reads defaultAction on each tap, not when the button is built, so an action
        // set later by setButton takes effect. defaultAction is declared further down, which
        // causes no problem because it is only read at click time.
        setOnClickHandler { defaultAction.run() }
        gone()
    }

    /** The secondary call to action; runs [alternateAction]. */
    val secondaryButton: ButtonModel = createSecondaryActionButtonModel().apply {
        // Reads alternateAction at click time, for the same reason as the primary button.
        setOnClickHandler { alternateAction.run() }
        gone()
    }

    val signOutButton: ButtonModel = createSecondaryActionButtonModel(MNString.fromStringRes(R.string.sign_out)).apply {
        // Never hidden in this class, not even by refreshStatus, so sign-out stays on screen
        // through every diagnosis.
        setOnClickHandler { MembershipStatusHandlerAction(this@ExternalMembershipStatusFragmentModel, handler, 0).run() }
    }

    val restoreMembershipButton: ButtonModel = createSecondaryActionButtonModel(MNString.fromStringRes(R.string.retry)).apply {
        // Shown only in the PAID_PAYMENT_LAPSED branch of handleProblem and hidden again by
        // refreshStatus.
        setOnClickHandler { MembershipStatusHandlerAction(this@ExternalMembershipStatusFragmentModel, handler, 1).run() }
        gone()
    }

    /**
     * Until a problem sets its own action, the primary button re-runs the diagnosis.
     */
    var defaultAction: MNAction = MNAction { refreshStatus() }
        private set

    /**
     * Does nothing until setSecondaryButton binds an action, which happens only in the
     * denied-request branch of handleProblem.
     */
    var alternateAction: MNAction = MNAction { }
        private set

    fun setTitle(title: MNString) {
        this.title = title
        titleModel.setText(title)
        titleModel.markDirty()
    }

    /**
     * addAll copies the elements into the list, so later changes to the caller's array do not
     * reach it.
     */
    fun setSteps(steps: Array<ExternalMembershipStatusStep>) {
        this.steps.clear()
        this.steps.addAll(steps)
    }

    /** Shows the primary call to action with [text], running [action] when tapped. */
    fun setButton(text: MNString, action: MNAction) {
        // Replacing defaultAction is enough to rebind the button, since its click handler looks
        // the action up on each tap; each handleProblem branch calls this at most once.
        defaultAction = action
        primaryButton.setButtonText(text)
        primaryButton.show()
        primaryButton.markDirty()
    }

    fun setSecondaryButton(text: MNString, action: MNAction) {
        alternateAction = action
        secondaryButton.setButtonText(text)
        secondaryButton.show()
        secondaryButton.markDirty()
    }

    /**
     * Private, but handleProblem in the companion can still call it, because a companion object
     * can reach its class's private members.
     */
    private fun setProblemDescription(description: MNString) {
        problemDescriptionModel.setText(description)
        problemDescriptionModel.show()
        problemDescriptionModel.markDirty()
    }

    /** Hides the last result, shows the spinner and diagnoses the membership again. */
    fun refreshStatus() {
        Timber.d("Refreshing membership status...")
        // Hides everything a previous handleProblem may have shown, so a new result is not mixed
        // with the old one.
        statusContainer.gone()
        primaryButton.gone()
        secondaryButton.gone()
        restoreMembershipButton.gone()
        problemDescriptionModel.gone()
        progressComponent.show()
        // Both callbacks are built with this model; the spinner stays until handleProblem hides
        // it.
        AppSession.membershipStatus.diagnose(
            handler,
            MembershipStatusConsumer(this, 0),
            MembershipStatusConsumer(this, 1)
        )
    }

    /**
     * Runs refreshStatus before the base handling, so the spinner replaces the pending-approval
     * steps at once.
     */
    override fun onInviteRequestAccepted(payload: InviteRequestUpdateData) {
        refreshStatus()
        super.onInviteRequestAccepted(payload)
    }

    /**
     * Both public functions take the model explicitly and are JvmStatic, so Java can call them as
     * static methods of this class.
     */
    companion object {

        /** Builds the steps and the call to action for [problem] and shows them. */
        @JvmStatic
        fun handleProblem(model: ExternalMembershipStatusFragmentModel, problem: ExternalMembershipProblem) {
            // Hidden first for every problem; the two branches that fetch more data show it again.
            model.progressComponent.gone()
            val status = AppSession.membershipStatus
            Timber.d("Membership problem: %s", problem)
            when (problem) {
                ExternalMembershipProblem.NONE -> {
                    // Nothing is left to do, so the screen gets no steps or buttons and onboarding
                    // moves to completion.
                    ExternalOnboarding.navigator.beginCompletion()
                    return
                }

                ExternalMembershipProblem.STALE_MEMBERSHIP_STATUS -> {
                    // The paid diagnosis needs the membership status from the server first; the
                    // fetched status is diagnosed by MembershipProblemConsumer (kind 1).
                    model.progressComponent.show()
                    NetworkPresenter.fetchExternalMembershipStatus(
                        model.handler,
                        MembershipProblemConsumer(status, MembershipStatusConsumer(model, 0), 1),
                        MembershipStatusConsumer(model, 1)
                    )
                    // Returning here keeps the container hidden until the fetched status is
                    // diagnosed again.
                    return
                }

                ExternalMembershipProblem.STALE_REQUEST_ACCESS -> {
                    // A private network's diagnosis needs the member's access request first; the
                    // fetched request is diagnosed by MembershipProblemConsumer (kind 0), and none
                    // yet (404) leaves the questions to answer (DispatchConsumer 10).
                    model.progressComponent.show()
                    NetworkPresenter.fetchRequestAccessStatus(
                        model.handler,
                        MembershipProblemConsumer(status, MembershipStatusConsumer(model, 0), 0),
                        DispatchConsumer(status, MembershipStatusConsumer<ExternalMembershipProblem>(model, 0), 10, MembershipStatusConsumer<Any?>(model, 1))
                    )
                    return
                }

                ExternalMembershipProblem.NEEDS_TO_CONFIRM_NAME -> {
                    model.setSteps(arrayOf(ExternalMembershipStatusStep.createEditAccount(ExternalMembershipStatusStepState.INCOMPLETE_ACTIVE)))
                    model.setButton(MNString.fromStringRes(R.string.onboarding_continue), MNAction { model.beginStrategy(ExternalOnboardingStrategy.ACCOUNT_MANAGEMENT) })
                }

                ExternalMembershipProblem.NEEDS_TO_DIRECT_JOIN_NETWORK -> {
                    // Joins straight away; a failure shows the account and plan steps
                    // (MembershipStatusConsumer index 4).
                    MembershipStatusAction(model, 20).run()
                    return
                }

                ExternalMembershipProblem.REJOIN -> {
                    // The same action instance backs both the step and the button, so either one
                    // joins the same way, with the same kind 20 as a direct join.
                    val rejoin = MembershipStatusAction(model, 20)
                    model.setSteps(arrayOf(ExternalMembershipStatusStep.createRejoinNetwork(ExternalMembershipStatusStepState.INCOMPLETE_ACTIVE, rejoin)))
                    model.setButton(MNString.fromStringRes(R.string.join), rejoin)
                }

                ExternalMembershipProblem.BANNED,
                ExternalMembershipProblem.REMOVED -> {
                    // No call to action is set for a ban or removal; the sign-out button remains.
                    model.setSteps(arrayOf(ExternalMembershipStatusStep.createRemovedFromNetwork(ExternalMembershipStatusStepState.TROUBLE)))
                    model.setProblemDescription(MNString.fromStringRes(R.string.onboarding_membership_status_description_unable_to_join))
                }

                ExternalMembershipProblem.PAID_BUNDLE_ARCHIVED -> {
                    model.setSteps(arrayOf(ExternalMembershipStatusStep.createPlanNotAvailable()))
                    model.setProblemDescription(MNString.fromStringRes(R.string.onboarding_membership_status_description_membership_unavailable))
                    model.setButton(MNString.fromStringRes(R.string.onboarding_continue), MembershipStatusAction(model, 10))
                }

                ExternalMembershipProblem.PAID_BUNDLE_UNAVAILABLE -> {
                    model.setSteps(arrayOf(ExternalMembershipStatusStep.createPlanNotAvailableOnAndroid()))
                    // A blank name falls back to the custom plan label: a name of " " gives that
                    // label, while "Gold" is passed as it is. The value is typed Any because it is
                    // either an MNString or a String used as a format argument.
                    val planName: Any = if (status.bundleName.isBlank()) MNString.fromStringRes(R.string.custom_plan) else status.bundleName
                    model.setProblemDescription(
                        MNString.fromStringRes(R.string.onboarding_membership_status_description_plan_not_available_on_android, planName)
                    )
                    model.setButton(MNString.fromStringRes(R.string.onboarding_continue), MembershipStatusAction(model, 11))
                }

                ExternalMembershipProblem.PAID_PAYMENT_LAPSED -> {
                    // With free bundles, the user chooses a plan first (active) and then faces the
                    // first plan's step (not started); without them, the one step and the button
                    // point to the plans on the web.
                    if (Network.current().hasFreeBundles()) {
                        model.setSteps(
                            arrayOf(
                                ExternalMembershipStatusStep.createChoosePlan(ExternalMembershipStatusStepState.INCOMPLETE_ACTIVE),
                                firstPlanStep(ExternalMembershipStatusStepState.NOT_STARTED)
                            )
                        )
                        model.setButton(MNString.fromStringRes(R.string.onboarding_continue), MembershipStatusAction(model, 12))
                    } else {
                        model.setSteps(arrayOf(ExternalMembershipStatusStep.createViewPlansOnWeb(ExternalMembershipStatusStepState.TROUBLE)))
                        model.setButton(MNString.fromStringRes(R.string.onboarding_view_plans_on_web), MembershipStatusAction(model, 8))
                    }
                    // Offered in both cases; refreshStatus hides it again.
                    model.restoreMembershipButton.show()
                }

                ExternalMembershipProblem.PAID_GATELESS_PENDING_PAYMENT -> {
                    if (status.isNonpaidBundle) {
                        // A nonpaid bundle has nothing to pay, so the PAID_TAIL strategy takes
                        // over and no steps are shown.
                        model.beginStrategy(ExternalOnboardingStrategy.PAID_TAIL)
                        return
                    }
                    model.setSteps(arrayOf(firstPlanStep(ExternalMembershipStatusStepState.INCOMPLETE_ACTIVE)))
                    model.showPlanPaymentAction()
                }

                ExternalMembershipProblem.PAID_QUESTIONS_PENDING_PAYMENT -> {
                    if (status.isNonpaidBundle) {
                        // Nonpaid bundles skip the payment steps and go on at once with kind 19,
                        // the same action the unanswered-questions branch uses.
                        MembershipStatusAction(model, 19).run()
                        return
                    }
                    model.setSteps(
                        arrayOf(
                            ExternalMembershipStatusStep.createEditAnswers(ExternalMembershipStatusStepState.COMPLETE),
                            firstPlanStep(ExternalMembershipStatusStepState.INCOMPLETE_ACTIVE)
                        )
                    )
                    model.showPlanPaymentAction()
                }

                ExternalMembershipProblem.PAID_APPROVAL_PENDING_PAYMENT,
                ExternalMembershipProblem.PAID_QUESTIONS_AND_APPROVAL_PENDING_PAYMENT -> {
                    if (status.isNonpaidBundle) {
                        MembershipStatusAction(model, 19).run()
                        return
                    }
                    // For PAID_QUESTIONS_AND_APPROVAL_PENDING_PAYMENT the steps are answers done,
                    // approved, then the first plan active; PAID_APPROVAL_PENDING_PAYMENT gives
                    // only the last two.
                    val list = ArrayList<ExternalMembershipStatusStep>()
                    if (problem == ExternalMembershipProblem.PAID_QUESTIONS_AND_APPROVAL_PENDING_PAYMENT) {
                        list += ExternalMembershipStatusStep.createEditAnswers(ExternalMembershipStatusStepState.COMPLETE)
                    }
                    list += ExternalMembershipStatusStep.createApproved(ExternalMembershipStatusStepState.COMPLETE)
                    list += firstPlanStep(ExternalMembershipStatusStepState.INCOMPLETE_ACTIVE)
                    model.setSteps(list.toTypedArray())
                    model.showPlanPaymentAction()
                }

                ExternalMembershipProblem.PAID_QUESTIONS_UNANSWERED,
                ExternalMembershipProblem.PAID_QUESTIONS_AND_APPROVAL_UNANSWERED -> {
                    // Shared by the first step and the button, as the rejoin action is.
                    val next = MembershipStatusAction(model, 19)
                    val list = arrayListOf(ExternalMembershipStatusStep.createContinueQuestions(ExternalMembershipStatusStepState.INCOMPLETE_ACTIVE, next))
                    // With approval also required, a not-started approval step sits between the
                    // questions and the plan step, giving three steps instead of two.
                    if (problem == ExternalMembershipProblem.PAID_QUESTIONS_AND_APPROVAL_UNANSWERED) {
                        list += ExternalMembershipStatusStep.createApprovalPending(ExternalMembershipStatusStepState.NOT_STARTED)
                    }
                    list += firstPlanStep(ExternalMembershipStatusStepState.NOT_STARTED)
                    model.setSteps(list.toTypedArray())
                    model.setButton(MNString.fromStringRes(R.string.onboarding_continue_questions), next)
                }

                ExternalMembershipProblem.PRIVATE_QUESTIONS_UNANSWERED -> {
                    // Private networks use kind 21 instead of 19 and get no plan step.
                    val next = MembershipStatusAction(model, 21)
                    model.setSteps(
                        arrayOf(
                            ExternalMembershipStatusStep.createContinueQuestions(ExternalMembershipStatusStepState.INCOMPLETE_ACTIVE, next),
                            ExternalMembershipStatusStep.createApprovalPending(ExternalMembershipStatusStepState.NOT_STARTED)
                        )
                    )
                    model.setButton(MNString.fromStringRes(R.string.onboarding_continue_questions), next)
                }

                ExternalMembershipProblem.PAID_APPROVAL_PENDING,
                ExternalMembershipProblem.PAID_QUESTIONS_AND_APPROVAL_PENDING,
                ExternalMembershipProblem.PRIVATE_APPROVAL_PENDING -> {
                    // PAID_APPROVAL_PENDING gives approval then plan;
                    // PAID_QUESTIONS_AND_APPROVAL_PENDING gives answers, approval, plan;
                    // PRIVATE_APPROVAL_PENDING gives answers then approval.
                    val list = ArrayList<ExternalMembershipStatusStep>()
                    if (problem != ExternalMembershipProblem.PAID_APPROVAL_PENDING) {
                        list += ExternalMembershipStatusStep.createEditAnswers(ExternalMembershipStatusStepState.COMPLETE)
                    }
                    list += ExternalMembershipStatusStep.createApprovalPending(ExternalMembershipStatusStepState.INCOMPLETE_ACTIVE)
                    if (problem != ExternalMembershipProblem.PRIVATE_APPROVAL_PENDING) {
                        list += firstPlanStep(ExternalMembershipStatusStepState.NOT_STARTED)
                    }
                    model.setSteps(list.toTypedArray())
                    // Waits for the approval in real time; an accepted request refreshes the status.
                    model.startInviteRequestUpdateMonitoring()
                    // Retry runs kind 9, as in the UNKNOWN branch.
                    model.setButton(MNString.fromStringRes(R.string.retry), MembershipStatusAction(model, 9))
                }

                ExternalMembershipProblem.PAID_APPROVAL_DENIED,
                ExternalMembershipProblem.PAID_QUESTIONS_AND_APPROVAL_DENIED,
                ExternalMembershipProblem.PRIVATE_REQUEST_DENIED -> {
                    // PAID_QUESTIONS_AND_APPROVAL_DENIED gives answers, declined, plan;
                    // PAID_APPROVAL_DENIED gives declined then plan; PRIVATE_REQUEST_DENIED gives
                    // the declined step alone.
                    val list = ArrayList<ExternalMembershipStatusStep>()
                    if (problem == ExternalMembershipProblem.PAID_QUESTIONS_AND_APPROVAL_DENIED) {
                        list += ExternalMembershipStatusStep.createEditAnswers(ExternalMembershipStatusStepState.COMPLETE)
                    }
                    list += ExternalMembershipStatusStep.createRequestDeclined(ExternalMembershipStatusStepState.TROUBLE)
                    if (problem != ExternalMembershipProblem.PRIVATE_REQUEST_DENIED) {
                        list += firstPlanStep(ExternalMembershipStatusStepState.NOT_STARTED)
                    }
                    model.setSteps(list.toTypedArray())
                    val reason = status.problemDescription
                    // An empty reason leaves the description as it was, rather than showing the
                    // format with nothing filled in.
                    if (reason.isNotEmpty()) {
                        model.setProblemDescription(
                            MNString.fromStringRes(R.string.onboarding_membership_status_description_request_denied_with_reason, reason)
                        )
                    }
                    // No primary call to action is set for a denied request; only the secondary
                    // button is bound, to kind 23.
                    model.setSecondaryButton(
                        MNString.fromStringRes(R.string.external_onboarding_alert_pending_delete_account),
                        MembershipStatusAction(model, 23)
                    )
                }

                ExternalMembershipProblem.UNKNOWN -> {
                    model.setSteps(arrayOf(ExternalMembershipStatusStep.createUnableToJoin(ExternalMembershipStatusStepState.TROUBLE)))
                    model.setProblemDescription(MNString.fromStringRes(R.string.onboarding_membership_status_description_unable_to_join))
                    model.setButton(MNString.fromStringRes(R.string.retry), MembershipStatusAction(model, 9))
                }
            }
            // Reached only by branches that did not return: the steps set above reach statusModel,
            // and only then does the container appear.
            refreshComponents(model)
            model.statusContainer.show()
        }

        /** Pushes the current steps and title into the models the screen draws. */
        @JvmStatic
        fun refreshComponents(model: ExternalMembershipStatusFragmentModel) {
            // Clearing first keeps a second run from adding the same steps twice.
            model.statusModel.clear()
            model.steps.forEach { model.statusModel.addStep(it) }
            model.statusModel.markDirty()
            // The title is pushed again here even when setTitle already did it, so the text model
            // matches the title after every handled problem.
            model.titleModel.setText(model.title)
            model.titleModel.markDirty()
            model.statusContainer.markDirty()
        }

        /**
         * The step for the bundle's first plan, in the same order of checks as the internal
         * flow: nonpaid bundles and free plans confirm access, token-gated plans connect a
         * wallet, everything else confirms a payment.
         */
        private fun firstPlanStep(state: ExternalMembershipStatusStepState): ExternalMembershipStatusStep {
            val status = AppSession.membershipStatus
            // Order matters: a nonpaid bundle confirms access even when its first plan is
            // token-gated, and token gating wins over a free plan, so a free token-gated plan asks
            // for a wallet.
            return when {
                status.isNonpaidBundle -> ExternalMembershipStatusStep.createConfirmAccess(state)
                status.isFirstPlanTokenGated -> ExternalMembershipStatusStep.createConnectWallet(state)
                status.isFirstPlanFree -> ExternalMembershipStatusStep.createConfirmAccess(state)
                else -> ExternalMembershipStatusStep.createConfirmPayment(state)
            }
        }
    }

    /** The call to action that leads to the first plan's confirmation (payment, wallet or access). */
    private fun showPlanPaymentAction() {
        val status = AppSession.membershipStatus
        // Uses the same order of checks as firstPlanStep, so the label matches the plan step: join
        // for access, connect wallet for a wallet, continue for a payment.
        val text = when {
            status.isNonpaidBundle -> MNString.fromStringRes(R.string.onboarding_join_space)
            status.isFirstPlanTokenGated -> MNString.fromStringRes(R.string.onboarding_connect_wallet)
            status.isFirstPlanFree -> MNString.fromStringRes(R.string.onboarding_join_space)
            else -> MNString.fromStringRes(R.string.onboarding_continue)
        }
        // Every label runs the same action, kind 18.
        setButton(text, MembershipStatusAction(this, 18))
    }
}
