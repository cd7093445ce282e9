/*
 * Describes one step in the membership status list as a state, a title, an optional subtitle and
 * an optional action that execute runs. Companion factories build each kind of step from a string
 * resource. Every factory leaves the subtitle at EMPTY. The two plan-not-available factories fix
 * the state to TROUBLE, while the others take it from the caller. Only the choose-plan step wires
 * its own action. Approved, continue-questions and edit-answers pass through an action from the
 * caller, and the rest have none.
 */
package com.syrino.android.features.onboarding.internal.models

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalMembershipStatusStepState

data class InternalMembershipStatusStep(
    val state: InternalMembershipStatusStepState,
    val title: MNString,
    val subtitle: MNString = MNString.EMPTY,
    val onExecute: MNAction? = null,
) {
    /**
     * Does nothing when no action was set. That is the case for most factories, and for the
     * pass-through ones when the caller leaves the action null.
     */
    fun execute() { onExecute?.run() }
    
    companion object {
        fun createApprovalPending(state: InternalMembershipStatusStepState) =
            InternalMembershipStatusStep(state, MNString.fromStringRes(R.string.internal_membership_step_approval_pending))
        
        fun createConfirmAccess(state: InternalMembershipStatusStepState) =
            InternalMembershipStatusStep(state, MNString.fromStringRes(R.string.internal_membership_step_confirm_access))
        
        /**
         * Unlike the other factories, the two plan-not-available steps take no state and are
         * always TROUBLE.
         */
        fun createPlanNotAvailable() =
            InternalMembershipStatusStep(InternalMembershipStatusStepState.TROUBLE, MNString.fromStringRes(R.string.internal_membership_step_plan_not_available))
        
        fun createPlanNotAvailableOnAndroid() =
            InternalMembershipStatusStep(InternalMembershipStatusStepState.TROUBLE, MNString.fromStringRes(R.string.internal_membership_step_plan_not_available_on_android))
        
        fun createRequestDeclined(state: InternalMembershipStatusStepState) =
            InternalMembershipStatusStep(state, MNString.fromStringRes(R.string.internal_membership_step_request_declined))
        
        fun createUnableToJoin(state: InternalMembershipStatusStepState) =
            InternalMembershipStatusStep(state, MNString.fromStringRes(R.string.internal_membership_step_unable_to_join))
        
        fun createViewPlansOnWeb(state: InternalMembershipStatusStepState) =
            InternalMembershipStatusStep(state, MNString.fromStringRes(R.string.internal_membership_step_view_plans_on_web))
        
        /**
         * The action given here becomes what execute runs. If it is left null, this approved step
         * is inert.
         */
        fun createApproved(state: InternalMembershipStatusStepState, onExecute: MNAction? = null) =
            InternalMembershipStatusStep(state, MNString.fromStringRes(R.string.internal_membership_step_approved), onExecute = onExecute)
        
        /**
         * The only factory that supplies its own action: executing this step opens plan selection
         * through InternalOnboarding.
         */
        fun createChoosePlan(state: InternalMembershipStatusStepState) =
            InternalMembershipStatusStep(state, MNString.fromStringRes(R.string.internal_membership_step_choose_plan), onExecute = MNAction { InternalOnboarding.showPlanSelection() })
        
        fun createConfirmPayment(state: InternalMembershipStatusStepState) =
            InternalMembershipStatusStep(state, MNString.fromStringRes(R.string.internal_membership_step_confirm_payment))
        
        fun createConnectWallet(state: InternalMembershipStatusStepState) =
            InternalMembershipStatusStep(state, MNString.fromStringRes(R.string.internal_membership_step_connect_wallet))
        
        /**
         * Like createApproved and createEditAnswers, this passes the caller's action through
         * unchanged, so execute is a no-op when it is null.
         */
        fun createContinueQuestions(state: InternalMembershipStatusStepState, onExecute: MNAction? = null) =
            InternalMembershipStatusStep(state, MNString.fromStringRes(R.string.internal_membership_step_continue_questions), onExecute = onExecute)
        
        fun createEditAnswers(state: InternalMembershipStatusStepState, onExecute: MNAction? = null) =
            InternalMembershipStatusStep(state, MNString.fromStringRes(R.string.internal_membership_step_edit_answers), onExecute = onExecute)
    }
}
