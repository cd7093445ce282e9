/*
 * Sorts the current user's standing in the current network into an ExternalMembershipProblem, kept
 * in problem together with the membership-status and request-access data used to reach it.
 * diagnose clears all state, refreshes the user, then runs one of two classifiers chosen by the
 * PRIVACY_BREAKDOWN flag and passes problem to its callback. For gated or paid networks both
 * classifiers work in two passes. The first pass, with problem at UNKNOWN, sets
 * STALE_MEMBERSHIP_STATUS. A later call, once statusData is filled by refreshMembershipStatus or
 * createMembershipStatus, sees that value and hands off to computePaidProblem.
 */
package com.syrino.android.features.onboarding.external.models

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.OnboardingStatus
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.empty
import com.syrino.android.features.onboarding.external.models.constants.ExternalMembershipProblem
import com.syrino.android.features.onboarding.external.models.rest.response.ExternalMembershipStatusData
import com.syrino.android.features.onboarding.models.rest.response.RequestAccessStatusData
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber.Forest.d
import timber.log.Timber.Forest.e

/**
 * Methods write problem in place rather than returning it, so callers read problem, or the value
 * passed to diagnose's callback, after a call completes.
 */
class ExternalMembershipStatus() {
    /**
     * Reset to false by clear; no method in this class reads it.
     */
    var isSwitchingBundles: Boolean = false
    /**
     * Starts as a freshly constructed value and is replaced whole by fetch or create responses; a
     * null response keeps the previous value.
     */
    var statusData: ExternalMembershipStatusData = ExternalMembershipStatusData()
    /**
     * No method here assigns it except clear, so it must be filled from outside; while it is
     * empty, private networks classify as STALE_REQUEST_ACCESS.
     */
    var requestAccessData: RequestAccessStatusData = RequestAccessStatusData()
    /**
     * UNKNOWN is both the reset value and the trigger for the first pass of the gated or paid
     * branch in both classifiers.
     */
    var problem: ExternalMembershipProblem = ExternalMembershipProblem.UNKNOWN

    /**
     * Recomputed from statusData on every read, so after clear these reflect a freshly constructed
     * ExternalMembershipStatusData.
     */
    val bundleName: String get() = statusData.bundle.name

    val firstPlan: PlanData get() = statusData.bundle.firstPlan

    val tokenName: String get() = firstPlan.tokenGate.tokenName
    /**
     * Reads Network.intermediate(true), not Network.current(). Both flag branches use the same
     * mapping and differ only in whether isAccessGated or isPaid enables it; a network that fails
     * that test is always GATELESS. Example: approvalGateRequired true and
     * profileQuestionsGateRequired false gives APPROVAL_ONLY.
     */
    val gateType: BundleThinData.GateType
        get() =
            if (Network.intermediate(true).isFeatureFlagEnabled(
                    TransitionalFeatureFlag.PRIVACY_BREAKDOWN
                )
            ) {
                if (Network.intermediate(true).isAccessGated) {
                    if (statusData.approvalGateRequired && statusData.profileQuestionsGateRequired) {
                        BundleThinData.GateType.QUESTIONS_WITH_APPROVAL
                    } else {
                        if (statusData.profileQuestionsGateRequired) {
                            BundleThinData.GateType.QUESTIONS_ONLY
                        } else if (statusData.approvalGateRequired) {
                            BundleThinData.GateType.APPROVAL_ONLY
                        } else {
                            BundleThinData.GateType.GATELESS
                        }
                    }
                } else {
                    BundleThinData.GateType.GATELESS
                }
            } else {
                if (Network.intermediate(true).isPaid) {
                    if (statusData.approvalGateRequired && statusData.profileQuestionsGateRequired) {
                        BundleThinData.GateType.QUESTIONS_WITH_APPROVAL
                    } else {
                        if (statusData.profileQuestionsGateRequired) {
                            BundleThinData.GateType.QUESTIONS_ONLY
                        } else if (statusData.approvalGateRequired) {
                            BundleThinData.GateType.APPROVAL_ONLY
                        } else {
                            BundleThinData.GateType.GATELESS
                        }
                    }
                } else {
                    BundleThinData.GateType.GATELESS
                }
            }

    /**
     * Evaluated live from User and Network, not from the stored problem. With the flag, a ban
     * always counts, and removal counts only when the network is neither joinable nor access
     * gated; without it, a ban counts, or removal from a secret network.
     */
    val hasCriticalProblem: Boolean
        get() =
            if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.PRIVACY_BREAKDOWN)) {
                User.current().onboardingStatus == OnboardingStatus.BANNED
                        || (User.current().onboardingStatus == OnboardingStatus.REMOVED
                        && !Network.current().isJoinable
                        && !Network.current().isAccessGated)
            } else {
                User.current().isBanned || (User.current().isRemoved && Network.current().isSecret)
            }

    /**
     * The first matching case wins. Flag on with access gating, or flag off with a paid network,
     * reads the invite request's reason from statusData. Flag off with a private network reads
     * requestAccessData. Every other case, including flag on without gating, yields an empty
     * string.
     */
    val problemDescription: String
        get() = if (Network.current()
                .isFeatureFlagEnabled(TransitionalFeatureFlag.PRIVACY_BREAKDOWN)
            && Network.current().isAccessGated
        ) {
            statusData.inviteRequest.rejectionReason
        } else if (!Network.current()
                .isFeatureFlagEnabled(TransitionalFeatureFlag.PRIVACY_BREAKDOWN)
            && Network.current().isPaid
        ) {
            statusData.inviteRequest.rejectionReason
        } else if (!Network.current()
                .isFeatureFlagEnabled(TransitionalFeatureFlag.PRIVACY_BREAKDOWN)
            && Network.current().isPrivate
        ) {
            requestAccessData.rejectionReason
        } else {
            String.empty()
        }

    /**
     * These read statusData, so they describe the last fetch or create and report the constructed
     * defaults after clear.
     */
    val isEmpty: Boolean get() = statusData.isEmpty()
    val isFirstPlanFree: Boolean get() = firstPlan.isFree()
    val isFirstPlanTokenGated: Boolean get() = firstPlan.isTokenGated()
    val isNonpaidBundle: Boolean get() = statusData.bundle.isNonpaid()

    /**
     * Restores every field to its initial value; diagnose depends on this so problem is UNKNOWN
     * when the classifier runs.
     */
    fun clear() {
        d("Clearing Previous Diagnostic Data...")

        problem = ExternalMembershipProblem.UNKNOWN
        requestAccessData = RequestAccessStatusData()
        statusData = ExternalMembershipStatusData()
        isSwitchingBundles = false
    }

    /**
     * Reports problem through onSuccess only after the user refresh completes; on refresh failure
     * onError receives the error and problem stays UNKNOWN from clear. Because clear empties all
     * data first, a paid or gated non-member always comes back here as STALE_MEMBERSHIP_STATUS and
     * a private one under computeProblem as STALE_REQUEST_ACCESS.
     */
    fun diagnose(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<ExternalMembershipProblem>,
        onError: MNConsumer<CommandError>
    ) {
        clear()

        d("Determining Membership Status...")

        // The refresh comes first so the classifiers read current values of flags such as
        // needsToPay, needsToConfirmName and onboardingStatus.
        User.current().refresh(
            handler,
            onSuccess = {
                if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.PRIVACY_BREAKDOWN)) {
                    computeLegacyProblem()
                } else {
                    computeProblem()
                }
                onSuccess.accept(problem)
            },
            onError = onError
        )
    }

    /**
     * Checks run in a fixed order: membership, ban, removal, then everything else. A user with
     * network membership gets NONE or NEEDS_TO_CONFIRM_NAME whatever the other flags say. Inside
     * the removal and final branches the network kind is tested as SSO-or-public, secret, private,
     * then paid, and the first match wins.
     */
    fun computeProblem() {
        d("Computing Problem...")

        if (User.current().hasNetworkMembership) {
            if (User.current().needsToConfirmName) {
                d("User needs to confirm name")
                problem = ExternalMembershipProblem.NEEDS_TO_CONFIRM_NAME
            } else {
                d("Membership Valid. No Problems.")
                problem = ExternalMembershipProblem.NONE
            }
        } else if (User.current().isBanned) {
            d("User Banned (Unrecoverable)!")

            problem = ExternalMembershipProblem.BANNED
        } else if (User.current().isRemoved && !User.current().isBanned) {
            val network = Network.current()

            if (network.isSSO() || network.isPublic) {
                // SSO or public network
                d("User Not a Member (Removed; Recoverable)!")

                problem = ExternalMembershipProblem.REJOIN
            } else if (network.isSecret) {
                // Secret network
                d("User Removed (Unrecoverable)!")

                problem = ExternalMembershipProblem.REMOVED
            } else if (network.isPrivate) {
                // Empty request-access data means it has not been loaded, which
                // STALE_REQUEST_ACCESS reports; applyRequestAccessStatus runs only once the data
                // is filled.
                if (requestAccessData.isEmpty()) {
                    d("Fetching Request Access Needed (Removed; Intermediate)!")
                    problem = ExternalMembershipProblem.STALE_REQUEST_ACCESS
                } else {
                    applyRequestAccessStatus()
                }
            } else if (network.isPaid) {
                d("User Select Plan Required (Removed; Recoverable)!")
                // This removed-user path never calls computePaidProblem; it sets
                // STALE_MEMBERSHIP_STATUS only while the user still needs to pay, otherwise
                // UNKNOWN.
                if (User.current().needsToPay) {
                    d("User was removed from network but don't have enough information to understand why. Fetching from Membership Status endpoint for more information.")
                    problem = ExternalMembershipProblem.STALE_MEMBERSHIP_STATUS
                } else {
                    problem = ExternalMembershipProblem.UNKNOWN
                }
            } else {
                d("Unknown Membership Problem (Removed; Unrecoverable)!")

                problem = ExternalMembershipProblem.UNKNOWN
            }
        } else {
            val network = Network.current()

            if (network.isSSO() || network.isPublic) {
                d("User Not a Member (Half Account; Recoverable)!")

                problem = ExternalMembershipProblem.REJOIN
            } else if (network.isSecret) {
                d("Secret Network Half-Account (Unrecoverable)!")

                problem = ExternalMembershipProblem.UNKNOWN
            } else if (network.isPrivate) {
                if (requestAccessData.isEmpty()) {
                    d("Fetching Request Access needed (Intermediate)!")
                    problem = ExternalMembershipProblem.STALE_REQUEST_ACCESS
                } else {
                    applyRequestAccessStatus()
                }
            } else if (network.isPaid) {
                // First pass: problem is UNKNOWN after clear and becomes STALE_MEMBERSHIP_STATUS.
                // A later call with that value still set classifies from statusData through
                // computePaidProblem. Any other prior value, such as a result already set by
                // computePaidProblem, falls to UNKNOWN, so a third call without clear loses the
                // earlier result.
                when (problem) {
                    ExternalMembershipProblem.STALE_MEMBERSHIP_STATUS -> computePaidProblem()

                    ExternalMembershipProblem.UNKNOWN ->
                        problem = ExternalMembershipProblem.STALE_MEMBERSHIP_STATUS

                    else -> {
                        e("Paid network experienced unknown problem code during diagnosis")
                        problem = ExternalMembershipProblem.UNKNOWN
                    }
                }
            } else {
                d("Unknown Half-Account State (Unrecoverable)!")
                problem = ExternalMembershipProblem.UNKNOWN
            }
        }
    }

    /**
     * Direct join through the stored credentials overrides onboarding status entirely. Otherwise
     * it branches on onboardingStatus MEMBER, BANNED, REMOVED, then everything else, and uses
     * isJoinable and isAccessGated where computeProblem uses public, secret, private and paid. It
     * has no request-access path.
     */
    fun computeLegacyProblem() {
        d("Computing Problem...")

        if (ExternalOnboarding.userCredentials.isDirectJoin()) {
            problem = ExternalMembershipProblem.NEEDS_TO_DIRECT_JOIN_NETWORK
        } else if (User.current().onboardingStatus == OnboardingStatus.MEMBER) {
            if (User.current().needsToConfirmName) {
                d("User needs to confirm name")
                problem = ExternalMembershipProblem.NEEDS_TO_CONFIRM_NAME
            } else {
                d("Membership Valid. No Problems.")
                problem = ExternalMembershipProblem.NONE
            }
        } else if (User.current().onboardingStatus == OnboardingStatus.BANNED) {
            d("User Banned (Unrecoverable)!")

            problem = ExternalMembershipProblem.BANNED
        } else if (User.current().onboardingStatus == OnboardingStatus.REMOVED
            && User.current().onboardingStatus != OnboardingStatus.BANNED
        ) { //CODECHECK: The second condition logic seems useless
            val network: Network = Network.current()

            // SSO or joinable yields REJOIN even when the network is also access gated, because
            // this test comes first.
            if (network.isSSO() || network.isJoinable) {
                d("User Not a Member (Removed; Recoverable)!")
                problem = ExternalMembershipProblem.REJOIN
            } else if (!network.isAccessGated && !network.isJoinable) {
                d("User Removed (Unrecoverable)!")
                problem = ExternalMembershipProblem.REMOVED
            } else if (network.isAccessGated) {
                d("User Select Plan Required (Removed; Recoverable)!")
                // As in the removed paid case of computeProblem, needing to pay marks the status
                // stale and anything else gives UNKNOWN; this branch never reaches
                // computePaidProblem.
                if (User.current().needsToPay) {
                    d("User was removed from network but don't have enough information to understand why. Fetching from Membership Status endpoint for more information.")
                    problem = ExternalMembershipProblem.STALE_MEMBERSHIP_STATUS
                } else {
                    problem = ExternalMembershipProblem.UNKNOWN
                }
            } else {
                d("Unknown Membership Problem (Removed; Unrecoverable)!")

                problem = ExternalMembershipProblem.UNKNOWN
            }
        } else {
            val space: OwnableSpace = Network.current()

            // For a user who is not a member, banned or removed, a joinable ungated network needs
            // nothing and yields NONE. Gated networks use the same two-pass logic as
            // computeProblem.
            if (space.isJoinable && !space.isAccessGated) {
                problem = ExternalMembershipProblem.NONE
            } else if (space.isAccessGated) {
                when (problem) {
                    ExternalMembershipProblem.STALE_MEMBERSHIP_STATUS -> computePaidProblem()

                    ExternalMembershipProblem.UNKNOWN ->
                        problem = ExternalMembershipProblem.STALE_MEMBERSHIP_STATUS

                    else -> {
                        e("Paid network experienced unknown problem code during diagnosis")
                        problem = ExternalMembershipProblem.UNKNOWN
                    }
                }
            } else {
                d("Unknown Half-Account State (Unrecoverable)!")
                problem = ExternalMembershipProblem.UNKNOWN
            }
        }
    }

    /**
     * Skips the request and calls onSuccess at once, leaving statusData untouched, when the
     * intermediate network is not access gated (flag on) or not paid (flag off). Otherwise it
     * fetches and replaces statusData only with a non-null response. A null error invokes neither
     * callback.
     */
    fun refreshMembershipStatus(
        handler: SubscriptionHandler,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        if (Network.intermediate(true)
                .isFeatureFlagEnabled(TransitionalFeatureFlag.PRIVACY_BREAKDOWN)
        ) {
            if (!Network.intermediate(true).isAccessGated) {
                onSuccess.run()
                return
            }
        } else {
            if (!Network.intermediate(true).isPaid) {
                onSuccess.run()
                return
            }
        }
        NetworkPresenter.fetchExternalMembershipStatus(handler, { data ->
            statusData = data ?: statusData
            onSuccess.run()
        }, { error ->
            if (error != null) onError.accept(error)
        }
        )
    }

    /**
     * Sends the chosen bundle and plan ids and the optional invite token, then stores the returned
     * status as refreshMembershipStatus does. Unlike that method, it makes no gating check first.
     */
    fun createMembershipStatus(
        handler: SubscriptionHandler,
        bundleId: Long,
        planId: Long,
        bundleInviteToken: String? = null,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        NetworkPresenter.createExternalMembershipStatus(
            handler,
            bundleId,
            planId,
            bundleInviteToken,
            { data ->
                statusData = data ?: statusData
                onSuccess.run()
            },
            { error -> if (error != null) onError.accept(error) }
        )
    }

    /**
     * Reads statusData, which is empty after clear until a fetch or create fills it. Cases are
     * tested top to bottom and the first true one sets problem, so order settles overlaps.
     * Example: questions required, approval not required and profileQuestionsAnswered false gives
     * PAID_QUESTIONS_UNANSWERED. With the answers given and allRequiredQuestionsAnswered true, the
     * next case gives PAID_QUESTIONS_PENDING_PAYMENT.
     */
    fun computePaidProblem() {
        when {
            // Tested first, so a gateless bundle that still needs payment never reaches the
            // invite-request status checks.
            User.current().needsToPay &&
                    !statusData.profileQuestionsGateRequired &&
                    !statusData.approvalGateRequired -> {
                problem = ExternalMembershipProblem.PAID_GATELESS_PENDING_PAYMENT
            }

            statusData.profileQuestionsGateRequired &&
                    !statusData.approvalGateRequired &&
                    !statusData.profileQuestionsAnswered ->
                problem = ExternalMembershipProblem.PAID_QUESTIONS_UNANSWERED

            // Reached only with the questions answered, since the case above already matched the
            // unanswered state.
            statusData.profileQuestionsGateRequired &&
                    !statusData.approvalGateRequired &&
                    (statusData.bundle.allQuestionsRequired ||
                            statusData.bundle.allQuestionsOptional ||
                            ExternalOnboarding.requestAccess.allRequiredQuestionsAnswered) ->
                problem = ExternalMembershipProblem.PAID_QUESTIONS_PENDING_PAYMENT

            statusData.approvalGateRequired &&
                    !statusData.profileQuestionsGateRequired &&
                    statusData.inviteRequest.status == "pending" ->
                problem = ExternalMembershipProblem.PAID_APPROVAL_PENDING

            statusData.approvalGateRequired &&
                    statusData.profileQuestionsGateRequired &&
                    !statusData.profileQuestionsAnswered ->
                problem = ExternalMembershipProblem.PAID_QUESTIONS_AND_APPROVAL_UNANSWERED

            statusData.approvalGateRequired &&
                    statusData.profileQuestionsGateRequired &&
                    statusData.profileQuestionsAnswered &&
                    statusData.inviteRequest.status == "pending" ->
                problem = ExternalMembershipProblem.PAID_QUESTIONS_AND_APPROVAL_PENDING

            // Status strings are compared exactly. Approved and rejected use the bundle's own
            // getGateType, not this class's gateType, and any gate type other than the two
            // approval ones maps to UNKNOWN.
            statusData.inviteRequest.status == "approved" -> {
                problem = when (statusData.bundle.getGateType()) {
                    BundleThinData.GateType.APPROVAL_ONLY -> {
                        ExternalMembershipProblem.PAID_APPROVAL_PENDING_PAYMENT
                    }

                    BundleThinData.GateType.QUESTIONS_WITH_APPROVAL -> {
                        ExternalMembershipProblem.PAID_QUESTIONS_AND_APPROVAL_PENDING_PAYMENT
                    }

                    else -> {
                        e("Request for approval was approved but not sure of the gate type to be approved on.")
                        ExternalMembershipProblem.UNKNOWN
                    }
                }
            }

            statusData.inviteRequest.status == "rejected" -> {
                problem = when (statusData.bundle.getGateType()) {
                    BundleThinData.GateType.APPROVAL_ONLY -> {
                        ExternalMembershipProblem.PAID_APPROVAL_DENIED
                    }

                    BundleThinData.GateType.QUESTIONS_WITH_APPROVAL -> {
                        ExternalMembershipProblem.PAID_QUESTIONS_AND_APPROVAL_DENIED
                    }

                    else -> {
                        e("Request for approval was rejected but not sure of the gate type to be rejected on.")
                        ExternalMembershipProblem.UNKNOWN
                    }
                }
            }

            else -> {
                e("Request for approval was neither approved nor rejected.")
                problem = ExternalMembershipProblem.UNKNOWN
            }
        }
    }


    /**
     * Unanswered required questions take precedence over the request's status. Statuses are
     * matched as exact strings: pending, rejected, approved, and invalid or empty each set a
     * problem. Any other string leaves problem at its previous value.
     */
    private fun applyRequestAccessStatus() {
        when {
            ExternalOnboarding.requestAccess.hasQuestions &&
                    !ExternalOnboarding.requestAccess.allRequiredQuestionsAnswered -> {
                problem = ExternalMembershipProblem.PRIVATE_QUESTIONS_UNANSWERED
            }

            else -> when (requestAccessData.status) {
                "pending" -> {
                    d("Request Access Pending!")
                    problem = ExternalMembershipProblem.PRIVATE_APPROVAL_PENDING
                }

                "rejected" -> {
                    d("Request Access Rejected (Unrecoverable)!")

                    problem = ExternalMembershipProblem.PRIVATE_REQUEST_DENIED
                }

                "invalid", "" -> {
                    d("Request Access Invalid State (Unrecoverable)!")

                    problem = ExternalMembershipProblem.UNKNOWN
                }

                "approved" -> {
                    d("Request Access Approved!")

                    problem = ExternalMembershipProblem.NONE
                }
            }
        }
    }
}
