/*
 * Drives the membership status screen of internal onboarding by turning the diagnosed membership
 * problem into a checklist of steps, an optional problem text and an optional primary button.
 * refreshStatus hides the buttons and the description, shows the spinner and asks
 * InternalOnboarding.membershipStatus to diagnose, passing consumers bound to this model.
 * applyMembershipProblem then hides the spinner and reads the problem and related fields from that
 * same shared membershipStatus object. It fills the step list and widgets, then reveals and titles
 * the header. The step list, buttons and description all start hidden and are shown only by the
 * private setters, so what is visible depends on the last refresh and the last applied problem.
 * For a nonpaid bundle, the pending-payment problems hand control to another onboarding strategy
 * instead of filling the screen.
 */
package com.syrino.android.features.onboarding.internal.screens.user.membershipstatus

import app.compose.theme.createTextModel
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.button.style.FillButtonStyle
import com.syrino.android.app.component.button.style.outline.OnLightOutlineButtonStyle
import com.syrino.android.app.component.spinner.SpinnerModel
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.json.user.InviteRequestUpdateData
import com.syrino.android.data.models.User
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.component.CancelProgressModel
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingFooterModel
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.internal.models.BaseInternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.internal.models.InternalMembershipStatusStep
import com.syrino.android.features.onboarding.internal.models.InternalMembershipStatusStep.Companion.createApprovalPending
import com.syrino.android.features.onboarding.internal.models.InternalMembershipStatusStep.Companion.createApproved
import com.syrino.android.features.onboarding.internal.models.InternalMembershipStatusStep.Companion.createChoosePlan
import com.syrino.android.features.onboarding.internal.models.InternalMembershipStatusStep.Companion.createConfirmAccess
import com.syrino.android.features.onboarding.internal.models.InternalMembershipStatusStep.Companion.createConfirmPayment
import com.syrino.android.features.onboarding.internal.models.InternalMembershipStatusStep.Companion.createConnectWallet
import com.syrino.android.features.onboarding.internal.models.InternalMembershipStatusStep.Companion.createContinueQuestions
import com.syrino.android.features.onboarding.internal.models.InternalMembershipStatusStep.Companion.createEditAnswers
import com.syrino.android.features.onboarding.internal.models.InternalMembershipStatusStep.Companion.createPlanNotAvailable
import com.syrino.android.features.onboarding.internal.models.InternalMembershipStatusStep.Companion.createPlanNotAvailableOnAndroid
import com.syrino.android.features.onboarding.internal.models.InternalMembershipStatusStep.Companion.createRequestDeclined
import com.syrino.android.features.onboarding.internal.models.InternalMembershipStatusStep.Companion.createUnableToJoin
import com.syrino.android.features.onboarding.internal.models.InternalMembershipStatusStep.Companion.createViewPlansOnWeb
import com.syrino.android.features.onboarding.internal.models.constants.InternalMembershipProblem
import com.syrino.android.features.onboarding.internal.models.constants.InternalMembershipStatusStepState
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.components.InternalMembershipStatusModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.views.SpinnerView
import onboarding.membership.MembershipStatusAction
import onboarding.membership.MembershipStatusConsumer
import timber.log.Timber

/**
 * Each widget below is a model object held in a field, so state written by the companion's
 * applyMembershipProblem lasts until the next refreshStatus or apply changes it.
 */
class InternalMembershipStatusFragmentModel(handler: SubscriptionHandler) : BaseInternalOnboardingFragmentModel(handler)
{
    override val screen = InternalOnboardingScreen.MEMBERSHIP_STATUS
    /**
     * When invoked, this callback moves onboarding to the COMPLETION strategy; it is exposed as a
     * public field so a step can be wired to it.
     */
    val stepActionCallback = MNAction { beginStrategy(InternalOnboardingStrategy.COMPLETION) }

    /**
     * Reuses the base footer, if there is one, with both the next and back buttons hidden, so
     * navigation from this screen goes through the call-to-action buttons instead.
     */
    override val footerModel: InternalOnboardingFooterModel? = super.footerModel?.apply {
        setNextButtonVisible(false)
        setBackButtonVisible(false)
    }

    /**
     * The spinner is visible from construction; applyMembershipProblem hides it once a problem is
     * applied, and refreshStatus shows it again while a diagnosis runs.
     */
    val spinnerModel = SpinnerModel().apply {
        setColor(SpinnerView.Color.LIGHT)
    }

    /**
     * The step list starts gone and becomes visible only through setSteps, so a branch that hands
     * off to another strategy leaves it in its previous state.
     */
    val stepsModel = InternalMembershipStatusModel().apply { gone() }

    /**
     * The description is rendered as HTML, using grey_4 on the dark side of ifDarkLight and
     * textTertiaryColor on the light side; setProblemDescription replaces the default resource
     * text before the model is first shown.
     */
    val problemDescriptionModel: TextModel = createTextModel(R.string.internal_onboarding_projected_problem)
        .setColor(ifDarkLight(MNColor.grey_4, MNColor.textTertiaryColor))
        .setHtmlText(true)
        .gone()

    /**
     * The primary button stays hidden until setPrimaryCallToAction gives it text and a click
     * handler.
     */
    val primaryCallToActionModel: ButtonModel = createPrimaryActionButtonModel()
        .setComponentStyle(FillButtonStyle())
        .gone()

    /**
     * The secondary button uses the outline style, has fixed not-now text and is created hidden.
     */
    val secondaryCallToActionModel: ButtonModel = createSecondaryActionButtonModel()
        .setComponentStyle(OnLightOutlineButtonStyle())
        .setButtonText(MNString.fromStringRes(R.string.button_not_now))
        .gone()

    /**
     * A click on the cancel control goes to a MembershipStatusConsumer bound to this fragment
     * model; this@ is needed because, inside apply, this refers to the CancelProgressModel.
     */
    val cancelProgressModel: CancelProgressModel = CancelProgressModel().apply {
        setOnClickHandler(MembershipStatusConsumer(this@InternalMembershipStatusFragmentModel, 0))
    }

    companion object
    {
        // Builds the whole screen for one membership problem by switching on the problem held by
        // InternalOnboarding.membershipStatus, whose gateType, problemDescription and bundleName
        // are read through the with block. Each branch sets the step list and, for some problems,
        // a problem description and a primary action. It never hides those widgets, so it relies
        // on refreshStatus or the initial gone() calls to clear what an earlier problem showed.
        // After the when block, the header is revealed and titled.
        fun applyMembershipProblem(it: InternalMembershipStatusFragmentModel, problem: InternalMembershipProblem)
        {
            // The spinner is hidden first so that it is gone even when a branch hands off to
            // another strategy.
            it.spinnerModel.gone()

            with(InternalOnboarding.membershipStatus) {
                when (this.problem) {
                    InternalMembershipProblem.NONE -> {
                        // Steps are collected according to gate type. For example,
                        // QUESTIONS_WITH_APPROVAL yields edit answers, approved and the plan step,
                        // three in all. APPROVAL_ONLY yields approved and the plan step. Any other
                        // gate type yields only the plan step.
                        it.setSteps(
                            *mutableListOf<InternalMembershipStatusStep>().apply {

                                // Questions completed?
                                if (gateType == BundleThinData.GateType.QUESTIONS_ONLY ||
                                    gateType == BundleThinData.GateType.QUESTIONS_WITH_APPROVAL) {
                                    add(createEditAnswers(InternalMembershipStatusStepState.COMPLETE))
                                }

                                // Approval granted?
                                if (gateType == BundleThinData.GateType.APPROVAL_ONLY ||
                                    gateType == BundleThinData.GateType.QUESTIONS_WITH_APPROVAL) {
                                    // Here the approved step is the active one while already
                                    // complete, and the enter-space primary action set after the
                                    // list is the only button this branch shows.
                                    add(createApproved(InternalMembershipStatusStepState.COMPLETE_ACTIVE, MembershipStatusAction(it, 12)))
                                }

                                // Plan chosen?
                                add(createFirstPlanStep(InternalMembershipStatusStepState.COMPLETE))

                            }.toTypedArray()
                        )

                        // CTA: Enter Space
                        it.setPrimaryCallToAction(MNString.fromStringRes(R.string.onboarding_enter_space), MembershipStatusAction(it, 13))
                    }

                    // region Approval Denied
                    InternalMembershipProblem.PAID_APPROVAL_DENIED -> {
                        // For a denied approval, the declined step is marked TROUBLE and the plan
                        // step NOT_STARTED; no primary action is set, so the button stays hidden.
                        val steps = mutableListOf<InternalMembershipStatusStep>()
                        steps.add(createRequestDeclined(InternalMembershipStatusStepState.TROUBLE))
                        steps.add(createFirstPlanStep(InternalMembershipStatusStepState.NOT_STARTED))
                        it.setSteps(*steps.toTypedArray())

                        // With an empty reason the description is never set, so it keeps the
                        // hidden state left by refreshStatus.
                        if (problemDescription.isNotEmpty()) {
                            it.setProblemDescription(
                                MNString.fromStringRes(
                                    R.string.onboarding_membership_status_description_request_denied_with_reason,
                                    problemDescription))
                        }
                    }
                    // endregion

                    // region Questions and Approval Denied
                    InternalMembershipProblem.PAID_QUESTIONS_AND_APPROVAL_DENIED -> {
                        val steps = mutableListOf<InternalMembershipStatusStep>()
                        // This matches the approval-denied branch, with a completed answers step
                        // placed in front; unlike the NONE branch, that step carries an action.
                        steps.add(createEditAnswers(InternalMembershipStatusStepState.COMPLETE, MembershipStatusAction(it, 0)))
                        steps.add(createRequestDeclined(InternalMembershipStatusStepState.TROUBLE))
                        steps.add(createFirstPlanStep(InternalMembershipStatusStepState.NOT_STARTED))
                        it.setSteps(*steps.toTypedArray())

                        if (problemDescription.isNotEmpty()) {
                            it.setProblemDescription(
                                MNString.fromStringRes(
                                    R.string.onboarding_membership_status_description_request_denied_with_reason,
                                    problemDescription))
                        }
                    }
                    // endregion

                    // region Paid Approval Pending Payment
                    InternalMembershipProblem.PAID_APPROVAL_PENDING_PAYMENT -> {
                        // For a nonpaid bundle the screen is not filled: control moves to the
                        // PAID_TAIL strategy, and only the spinner hiding above and the header
                        // setup below apply.
                        if (isNonpaidBundle()) {
                            it.beginStrategy(InternalOnboardingStrategy.PAID_TAIL)
                        } else {
                            it.setSteps(
                                *mutableListOf<InternalMembershipStatusStep>().apply {
                                    add(createApproved(
                                        InternalMembershipStatusStepState.COMPLETE,
                                        MembershipStatusAction(it, 8)
                                    ))

                                    // The plan step is the active unfinished one, and
                                    // showPlanPaymentAction picks the button text from the same
                                    // plan checks that createFirstPlanStep uses.
                                    add(createFirstPlanStep(InternalMembershipStatusStepState.INCOMPLETE_ACTIVE))
                                }.toTypedArray()
                            )
                            it.showPlanPaymentAction()
                        }
                    }
                    // endregion

                    // region Questions and Approval Pending Payment
                    InternalMembershipProblem.QUESTIONS_AND_APPROVAL_PENDING_PAYMENT -> {
                        if (isNonpaidBundle()) {
                            it.beginStrategy(InternalOnboardingStrategy.PAID_TAIL)
                        } else {
                            it.setSteps(
                                *mutableListOf<InternalMembershipStatusStep>().apply {
                                    add(createEditAnswers(InternalMembershipStatusStepState.COMPLETE, MembershipStatusAction(it, 0)))
                                    add(createApproved(InternalMembershipStatusStepState.COMPLETE, MembershipStatusAction(it, 8)))
                                    add(createFirstPlanStep(InternalMembershipStatusStepState.INCOMPLETE_ACTIVE))
                                }.toTypedArray()
                            )
                            it.showPlanPaymentAction()
                        }
                    }
                    // endregion

                    // region Paid Questions Pending Payment
                    InternalMembershipProblem.PAID_QUESTIONS_PENDING_PAYMENT -> {
                        if (isNonpaidBundle()) {
                            it.beginStrategy(InternalOnboardingStrategy.PAID_TAIL)
                        } else {
                            it.setSteps(
                                createEditAnswers(InternalMembershipStatusStepState.COMPLETE, MembershipStatusAction(it, 0)),
                                createFirstPlanStep(InternalMembershipStatusStepState.INCOMPLETE_ACTIVE)
                            )
                            it.showPlanPaymentAction()
                        }
                    }
                    // endregion

                    // region Paid Gateless Pending Payment
                    InternalMembershipProblem.PAID_GATELESS_PENDING_PAYMENT -> {
                        // In the gateless case the checklist is just the single plan step,
                        // followed by the payment button.
                        if (isNonpaidBundle()) {
                            it.beginStrategy(InternalOnboardingStrategy.PAID_TAIL)
                        } else {
                            it.setSteps(
                                createFirstPlanStep(InternalMembershipStatusStepState.INCOMPLETE_ACTIVE)
                            )
                            it.showPlanPaymentAction()
                        }
                    }
                    // endregion

                    // region Questions Unanswered
                    InternalMembershipProblem.PRIVATE_QUESTIONS_UNANSWERED -> {
                        // When questions are unanswered, the continue-questions step is active,
                        // and the primary button is given an action built with the same arguments
                        // as the step's action.
                        it.setSteps(
                            createContinueQuestions(InternalMembershipStatusStepState.INCOMPLETE_ACTIVE, MembershipStatusAction(it, 0)),
                            createApprovalPending(InternalMembershipStatusStepState.NOT_STARTED)
                        )
                        it.setPrimaryCallToAction(MNString.fromStringRes(R.string.onboarding_continue_questions), MembershipStatusAction(it, 0))
                    }

                    InternalMembershipProblem.PAID_QUESTIONS_UNANSWERED -> {
                        it.setSteps(
                            createContinueQuestions(InternalMembershipStatusStepState.INCOMPLETE_ACTIVE, MembershipStatusAction(it, 0)),
                            createFirstPlanStep(InternalMembershipStatusStepState.NOT_STARTED)
                        )
                        it.setPrimaryCallToAction(MNString.fromStringRes(R.string.onboarding_continue_questions), MembershipStatusAction(it, 0))
                    }

                    // The pending-approval branches set no primary action, so no button shows
                    // until a later refresh applies a different problem.
                    InternalMembershipProblem.PAID_QUESTIONS_AND_APPROVAL_PENDING -> {
                        it.setSteps(
                            createEditAnswers(InternalMembershipStatusStepState.COMPLETE, MembershipStatusAction(it, 0)),
                            createApprovalPending(InternalMembershipStatusStepState.INCOMPLETE_ACTIVE),
                            createFirstPlanStep(InternalMembershipStatusStepState.NOT_STARTED)
                        )
                    }

                    InternalMembershipProblem.PAID_QUESTIONS_AND_APPROVAL_UNANSWERED -> {
                        it.setSteps(
                            createContinueQuestions(InternalMembershipStatusStepState.INCOMPLETE_ACTIVE, MembershipStatusAction(it, 0)),
                            createApprovalPending(InternalMembershipStatusStepState.NOT_STARTED),
                            createFirstPlanStep(InternalMembershipStatusStepState.NOT_STARTED)
                        )
                        it.setPrimaryCallToAction(MNString.fromStringRes(R.string.onboarding_continue_questions), MembershipStatusAction(it, 0))
                    }
                    // endregion

                    // region Approval Pending
                    InternalMembershipProblem.PRIVATE_APPROVAL_PENDING -> {
                        it.setSteps(
                            createEditAnswers(InternalMembershipStatusStepState.COMPLETE, MembershipStatusAction(it, 0)),
                            createApprovalPending(InternalMembershipStatusStepState.INCOMPLETE_ACTIVE)
                        )
                    }

                    InternalMembershipProblem.PAID_APPROVAL_PENDING -> {
                        it.setSteps(
                            createApprovalPending(InternalMembershipStatusStepState.INCOMPLETE_ACTIVE),
                            createFirstPlanStep(InternalMembershipStatusStepState.NOT_STARTED)
                        )
                    }
                    // endregion

                    // region Membership Unavailable
                    InternalMembershipProblem.PAID_BUNDLE_ARCHIVED -> {
                        // An archived bundle gets a single not-available step, a fixed description
                        // and a continue action.
                        it.setSteps(createPlanNotAvailable())
                        it.setProblemDescription(MNString.fromStringRes(R.string.onboarding_membership_status_description_membership_unavailable))
                        it.setPrimaryCallToAction(MNString.fromStringRes(R.string.onboarding_continue), MembershipStatusAction(it, 9))
                    }
                    // endregion

                    // region Payment Lapsed
                    InternalMembershipProblem.PAID_PAYMENT_LAPSED -> {
                        // The lapsed case depends on the current network. With free bundles, the
                        // list offers choosing a plan followed by the plan step. Otherwise a
                        // single TROUBLE step is shown with a view-plans-on-web button.
                        if (Network.current().hasFreeBundles()) {
                            it.setSteps(
                                createChoosePlan(InternalMembershipStatusStepState.INCOMPLETE_ACTIVE),
                                createFirstPlanStep(InternalMembershipStatusStepState.NOT_STARTED)
                            )
                            it.setPrimaryCallToAction(
                                MNString.fromStringRes(R.string.onboarding_continue),
                                MembershipStatusAction(it, 11)
                            )
                        } else {
                            it.setSteps(createViewPlansOnWeb(InternalMembershipStatusStepState.TROUBLE))
                            it.setPrimaryCallToAction(
                                MNString.fromStringRes(R.string.onboarding_view_plans_on_web),
                                MembershipStatusAction(it, 7)
                            )
                        }
                    }
                    // endregion

                    // region Unknown Membership Problem
                    InternalMembershipProblem.UNKNOWN,
                    InternalMembershipProblem.STALE_MEMBERSHIP_STATUS,
                    InternalMembershipProblem.STALE_REQUEST_ACCESS -> {
                        // The unknown and stale states share one TROUBLE step and a fixed
                        // description, with no primary action.
                        it.setSteps(createUnableToJoin(InternalMembershipStatusStepState.TROUBLE))
                        it.setProblemDescription(MNString.fromStringRes(R.string.onboarding_membership_status_description_unable_to_join))
                    }
                    // endregion

                    // region Choose Plan (Bundle Selection)
                    InternalMembershipProblem.PAID_BUNDLE_SELECTION -> {
                        // Bundle selection shows only the choose-plan step, marked active, with a
                        // continue action.
                        it.setSteps(createChoosePlan(InternalMembershipStatusStepState.INCOMPLETE_ACTIVE))
                        it.setPrimaryCallToAction(MNString.fromStringRes(R.string.onboarding_continue), MembershipStatusAction(it, 10))
                    }
                    // endregion

                    // region Paid Bundle Unavailable
                    InternalMembershipProblem.PAID_BUNDLE_UNAVAILABLE -> {
                        it.setSteps(createPlanNotAvailableOnAndroid())

                        // A blank or whitespace-only bundleName falls back to the custom plan
                        // string before it is formatted into the description.
                        val planName = bundleName.ifBlank { MNString.fromStringRes(R.string.custom_plan) }
                        it.setProblemDescription(MNString.fromStringRes(R.string.onboarding_membership_status_description_plan_not_available_on_android, planName))
                        it.setPrimaryCallToAction(MNString.fromStringRes(R.string.onboarding_continue), MembershipStatusAction(it, 10))
                    }
                    // endregion

                    // region --- Unhandled Cases ---
                    InternalMembershipProblem.STARTING_NEW_INTERNAL_ONBOARDING_SESSION -> TODO()
                    InternalMembershipProblem.REJOIN -> TODO()
                    InternalMembershipProblem.PRIVATE_REQUEST_DENIED -> TODO()
                    // endregion
                }
            }

            // Common Fragment / Model Stuff
            it.headerModel?.let { header ->
                header.toggleHidden(false)
                // This calls the base setup instead of this class's onSetupHeaderModel, which
                // would hide the header again right after toggleHidden(false) unhid it.
                it.superOnSetupHeaderModel(header)
                // The titles are written after the base setup so they replace any title it
                // assigned; markDirty then flags the header for redraw.
                header.setSuperTitle(it.fallbackBundleTitle)
                header.setSubTitle(MNString.fromStringRes(R.string.onboarding_welcome_user_dashed, User.current().firstName))
                header.markDirty()
            }

        }

        // Picks the kind of plan step by checking, in order, for a nonpaid bundle, a token-gated
        // first plan and a free first plan, and otherwise falls back to payment. The order
        // matters: a first plan that is both token-gated and free gets the connect-wallet step,
        // because the token check comes first.
        fun createFirstPlanStep(state: InternalMembershipStatusStepState) : InternalMembershipStatusStep
        {
            return when {
                InternalOnboarding.membershipStatus.isNonpaidBundle() -> {
                    createConfirmAccess(state)
                }

                InternalOnboarding.membershipStatus.isFirstPlanTokenGated() -> {
                    createConnectWallet(state)
                }

                InternalOnboarding.membershipStatus.isFirstPlanFree() -> {
                    createConfirmAccess(state)
                }

                else -> {
                    createConfirmPayment(state)
                }
            }
        }
    }

    // region Internal Functions
    private fun setSteps(vararg inSteps: InternalMembershipStatusStep) = with(stepsModel) {
        clear()
        inSteps.forEach { addStep(it) }
        markDirty()
        show()
    }

    private fun showPlanPaymentAction()
    {
        // The button text follows the same check order as createFirstPlanStep, so the button
        // matches the plan step on screen, and each path writes a debug log line naming itself.
        val actionString = with(InternalOnboarding.membershipStatus) {
            when {
                isNonpaidBundle() -> {
                    Timber.d("Entering bundle via InternalNonpaidPlanBuyFragment")
                    MNString.fromStringRes(R.string.onboarding_join_space)
                }
                isFirstPlanTokenGated() -> {
                    Timber.d("Entering Connect Wallet")
                    MNString.fromStringRes(R.string.onboarding_connect_wallet)
                }
                isFirstPlanFree() -> {
                    Timber.d("Entering Payment Confirmation for $0.00 plan")
                    MNString.fromStringRes(R.string.onboarding_join_space)
                }
                else -> {
                    Timber.d("Entering Payment Confirmation")
                    MNString.fromStringRes(2131886468)
                }
            }
        }
        
        // Every branch uses the same action; only the button text differs.
        setPrimaryCallToAction(actionString, MembershipStatusAction(this, 15))
    }

    /**
     * Each call replaces the click handler, so only the action from the latest call runs; text,
     * redraw and visibility are set together, so a shown button carries the latest text.
     */
    private fun setPrimaryCallToAction(text: MNString, action: MNAction)
    {
        primaryCallToActionModel.setButtonText(text)
            .markDirty()
            .show()
            .setOnClickHandler { action.run() }
    }

    /**
     * Sets the text and shows it; nothing here hides it again, because that is done by
     * refreshStatus.
     */
    private fun setProblemDescription(description: MNString)
    {
        problemDescriptionModel.setText(description)
            .markDirty()
            .show()
    }

    // The membership status actions that only re-read the state (MembershipStatusAction kinds 1-6, 18)
    fun stateObserver() = refreshStatus()

    // Lets the companion reach the base class header setup
    private fun superOnSetupHeaderModel(model: InternalOnboardingHeaderModel) = super.onSetupHeaderModel(model)
    // endregion

    // region Overrides
    override fun onFooterBackClicked()
    {
        // Back on this screen opens the main activity's drawer instead of returning to an earlier
        // onboarding screen.
        MBApplication.getMainActivity().openDrawer(true)
    }

    override fun onInviteRequestAccepted(payload: InviteRequestUpdateData)
    {
        // The status refresh starts before the base class handles the accepted invite, so the
        // spinner appears and the buttons hide straight away.
        refreshStatus()
        super.onInviteRequestAccepted(payload)
    }

    override fun onSetupHeaderModel(model: InternalOnboardingHeaderModel)
    {
        // The header stays hidden during normal setup; applyMembershipProblem unhides it once a
        // problem has been applied.
        model.toggleHidden(true)
    }
    //endregion

    //region Actions & Events
    fun refreshStatus()
    {
        Timber.d("Refreshing Status...")

        // Both buttons and the description are hidden here because applyMembershipProblem only
        // ever shows them; without this step, widgets from the previous problem would stay visible
        // under the new one.
        primaryCallToActionModel.gone()
        secondaryCallToActionModel.gone()
        problemDescriptionModel.gone()
        spinnerModel.show()

        // The diagnosis receives the handler and two consumers bound to this model, built with
        // different kind numbers.
        InternalOnboarding.membershipStatus.diagnose(
            handler,
            MembershipStatusConsumer(this, 1),
            MembershipStatusConsumer(this, 2)
        )
    }
    //endregion
}
