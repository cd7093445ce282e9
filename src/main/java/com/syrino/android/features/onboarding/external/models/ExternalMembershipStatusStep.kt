/*
 * Describes one step in the external membership status list. A step has a display state, a title
 * from a string resource, an optional subtitle and an optional action. Callers build steps through
 * the companion factories. Each factory fixes one title, and some also attach an action. That
 * action is either a NavigationAction to a join-network screen that the factory picks, or one the
 * caller supplies. For several steps there is no action at all, and execute runs whatever action
 * the step holds.
 */
package com.syrino.android.features.onboarding.external.models

import app.actions5.NavigationAction
import app.actions5.NavigationActionType
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.external.models.constants.ExternalMembershipStatusStepState

/**
 * No factory here sets subtitle, so it stays MNString.EMPTY unless a step is built directly or
 * copied with a new value. Because this is a data class, equality also compares onExecute: two
 * steps with the same texts are equal only if their actions compare equal too.
 */
data class ExternalMembershipStatusStep(
    val state: ExternalMembershipStatusStepState,
    val title: MNString,
    val subtitle: MNString = MNString.EMPTY,
    val onExecute: MNAction? = null,
) {
    /**
     * Does nothing when the step has no action, so callers can invoke it on every step without
     * checking onExecute first.
     */
    fun execute() {
        onExecute?.run()
    }

    /**
     * Most factories take the state from the caller and only fix the title, so the same step can
     * appear in whatever state the builder of the list chooses.
     */
    companion object {
        fun createConfirmAccess(state: ExternalMembershipStatusStepState) = ExternalMembershipStatusStep(
            state = state,
            title = MNString.fromStringRes(R.string.join_status_step_title_create_confirm_access),
        )

        fun createApprovalPending(state: ExternalMembershipStatusStepState) = ExternalMembershipStatusStep(
            state = state,
            title = MNString.fromStringRes(R.string.join_status_step_title_approval_pending),
        )

        fun createConnectWallet(state: ExternalMembershipStatusStepState) = ExternalMembershipStatusStep(
            state = state,
            title = MNString.fromStringRes(R.string.join_status_step_title_connect_wallet),
        )

        /**
         * This is one of three factories that wire a fixed NavigationAction. Here, executing the
         * step opens the join-network account details screen.
         */
        fun createEditAccount(state: ExternalMembershipStatusStepState) = ExternalMembershipStatusStep(
            state = state,
            title = MNString.fromStringRes(R.string.join_status_step_title_edit_account),
            onExecute = NavigationAction(NavigationActionType.OPEN_JOIN_NETWORK_ACCOUNT_DETAILS),
        )

        fun createConfirmPayment(state: ExternalMembershipStatusStepState) = ExternalMembershipStatusStep(
            state = state,
            title = MNString.fromStringRes(R.string.join_status_step_title_confirm_payment),
        )

        /**
         * priceLabel is passed as a format argument to the title resource, so a label such as
         * "$5/month" ends up inside the translated sentence. Executing the step opens the same
         * membership screen as createChoosePlan.
         */
        fun createEditPlanSelection(state: ExternalMembershipStatusStepState, priceLabel: String) = ExternalMembershipStatusStep(
            state = state,
            title = MNString.fromStringRes(R.string.join_status_step_title_edit_plan_selection, priceLabel),
            onExecute = NavigationAction(NavigationActionType.OPEN_JOIN_NETWORK_MEMBERSHIP),
        )

        /**
         * The action is optional here. If it is left null, the step still shows, but execute does
         * nothing. createEditAnswers and createApproved follow the same pattern.
         */
        fun createContinueQuestions(state: ExternalMembershipStatusStepState, onExecute: MNAction? = null) = ExternalMembershipStatusStep(
            state = state,
            title = MNString.fromStringRes(R.string.join_status_step_title_continue_questions),
            onExecute = onExecute,
        )

        fun createEditAnswers(state: ExternalMembershipStatusStepState, onExecute: MNAction? = null) = ExternalMembershipStatusStep(
            state = state,
            title = MNString.fromStringRes(R.string.join_status_step_title_edit_answers),
            onExecute = onExecute,
        )

        fun createViewPlansOnWeb(state: ExternalMembershipStatusStepState) = ExternalMembershipStatusStep(
            state = state,
            title = MNString.fromStringRes(R.string.join_status_step_title_view_plans_web),
        )

        fun createChoosePlan(state: ExternalMembershipStatusStepState) = ExternalMembershipStatusStep(
            state = state,
            title = MNString.fromStringRes(R.string.join_status_step_title_choose_plan),
            onExecute = NavigationAction(NavigationActionType.OPEN_JOIN_NETWORK_MEMBERSHIP),
        )

        fun createRemovedFromNetwork(state: ExternalMembershipStatusStepState) = ExternalMembershipStatusStep(
            state = state,
            title = MNString.fromStringRes(R.string.join_status_step_title_removed_from_network),
        )

        fun createUnableToJoin(state: ExternalMembershipStatusStepState) = ExternalMembershipStatusStep(
            state = state,
            title = MNString.fromStringRes(R.string.join_status_step_title_unable_join),
        )

        fun createRequestDeclined(state: ExternalMembershipStatusStepState) = ExternalMembershipStatusStep(
            state = state,
            title = MNString.fromStringRes(R.string.join_status_step_title_request_declined),
        )

        /**
         * Unlike the other factories that take a caller action, this one requires onRejoin, so a
         * rejoin step always has something to run.
         */
        fun createRejoinNetwork(state: ExternalMembershipStatusStepState, onRejoin: MNAction) = ExternalMembershipStatusStep(
            state = state,
            title = MNString.fromStringRes(R.string.join_status_step_title_rejoin_network),
            onExecute = onRejoin,
        )

        fun createApproved(state: ExternalMembershipStatusStepState, onExecute: MNAction? = null) = ExternalMembershipStatusStep(
            state = state,
            title = MNString.fromStringRes(R.string.join_status_step_title_approved),
            onExecute = onExecute,
        )

        /**
         * These two factories take no state argument and always build a TROUBLE step. They differ
         * only in the title resource.
         */
        fun createPlanNotAvailable() = ExternalMembershipStatusStep(
            state = ExternalMembershipStatusStepState.TROUBLE,
            title = MNString.fromStringRes(R.string.join_status_step_title_plan_not_available),
        )

        fun createPlanNotAvailableOnAndroid() = ExternalMembershipStatusStep(
            state = ExternalMembershipStatusStepState.TROUBLE,
            title = MNString.fromStringRes(R.string.join_status_step_title_plan_not_available_on_android),
        )
    }
}
