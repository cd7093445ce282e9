/*
 * Holds the internal-onboarding membership status of a bundle, fetched through NetworkPresenter,
 * and derives gate, plan and bundle facts from it. statusData is the shared state: the fetch paths
 * replace it with the response, or with an empty instance when the response is null. clear resets
 * it and problem, and every getter reads from it. diagnose clears first, then works out problem
 * from whether the current user already holds the payment-info bundle, and fetches again only when
 * the status is stale. On failure, the caller's error callback runs only for a non-null error.
 */
package com.syrino.android.features.onboarding.internal.models

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalMembershipProblem
import com.syrino.android.features.onboarding.internal.models.rest.response.InternalMembershipStatusData
import com.syrino.android.features.onboarding.models.rest.response.RequestAccessStatusData
import com.syrino.android.presenters.utils.SubscriptionHandler
import app.consumers3.SwitchedConsumer
import timber.log.Timber

class InternalMembershipStatus {
    /**
     * Replaced as a whole by each fetch and by clear. It is never null, because a null response is
     * stored as an empty instance.
     */
    var statusData = InternalMembershipStatusData()
    private val microOnboardingStatus = RequestAccessStatusData()
    /**
     * Set only by diagnose and reset to UNKNOWN by clear, so it reads UNKNOWN until a diagnosis
     * has run.
     */
    var problem = InternalMembershipProblem.UNKNOWN
    var isSwitchingBundles = false

    fun cancelProgress(
        handler: SubscriptionHandler,
        bundleId: Long,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        // On success this logs and then runs onSuccess. On failure it always logs but calls
        // onError only for a non-null error, so a null error leaves the caller with no callback at
        // all.
        NetworkPresenter.deleteInternalMembershipStatus(
            handler,
            bundleId,
            MNAction {
                Timber.d("Cleared membership progress for bundle %d", bundleId)
                onSuccess.run()
            },
            MNConsumer<CommandError?> { error ->
                Timber.d("Unable to clear membership progress for bundle %d", bundleId)
                if (error != null) onError.accept(error)
            },
        )
    }

    /** Fetches the member's status for the bundle again and keeps it. */
    fun refreshMembershipStatus(
        handler: SubscriptionHandler,
        bundleId: Long,
        onSuccess: MNConsumer<InternalMembershipStatusData>,
        onError: MNConsumer<CommandError>,
    ) {
        // The fetched data overwrites statusData before onSuccess receives it, so the caller and
        // later getters see the same instance.
        NetworkPresenter.fetchInternalMembershipStatus(
            handler,
            bundleId,
            MNConsumer { data ->
                statusData = data ?: InternalMembershipStatusData()
                onSuccess.accept(statusData)
            },
            MNConsumer { error -> if (error != null) onError.accept(error) },
        )
    }

    val bundleName: String get() = statusData.bundle.name

    /**
     * The questions and approval flags map to four gate types, and the combined case is checked
     * first. Both true gives QUESTIONS_WITH_APPROVAL, questions alone gives QUESTIONS_ONLY,
     * approval alone gives APPROVAL_ONLY and neither gives GATELESS.
     */
    val gateType: BundleThinData.GateType get() =
        when {
            statusData.approvalGateRequired && statusData.profileQuestionsGateRequired ->
                BundleThinData.GateType.QUESTIONS_WITH_APPROVAL
            statusData.profileQuestionsGateRequired -> BundleThinData.GateType.QUESTIONS_ONLY
            statusData.approvalGateRequired -> BundleThinData.GateType.APPROVAL_ONLY
            else -> BundleThinData.GateType.GATELESS
        }

    /**
     * Taken from the invite request's rejection reason, not from problem.
     */
    val problemDescription: String get() = statusData.inviteRequest.rejectionReason

    fun clear() {
        Timber.d("Clearing Previous Diagnostic Data...")
        problem = InternalMembershipProblem.UNKNOWN
        statusData = InternalMembershipStatusData()
    }

    fun diagnose(
        handler: SubscriptionHandler,
        onSuccess: MNConsumer<InternalMembershipProblem>,
        onError: MNConsumer<CommandError>,
    ) {
        // Clearing first leaves statusData empty after any diagnosis that ends without a fetch, a
        // NONE result included.
        clear()

        Timber.d("Determining status of Internal Onboarding...")

        problem = computeProblem()

        // computeProblem yields only NONE or STALE_MEMBERSHIP_STATUS, so this branch decides
        // whether a network fetch happens at all.
        if (problem != InternalMembershipProblem.NONE) {
            Timber.d("Problem Detected! - $problem")
            when (problem) {
                InternalMembershipProblem.STALE_MEMBERSHIP_STATUS -> {
                    Timber.d("Fetching Internal Membership Status...")
                    // The bundle id comes from InternalOnboarding.paymentInfo, the same bundle
                    // computeProblem checked, rather than from a parameter.
                    NetworkPresenter.fetchInternalMembershipStatus(
                        handler,
                        InternalOnboarding.paymentInfo.bundle.id,
                        // The fetched status is kept and its problem worked out before it is reported.
                        SwitchedConsumer(this, onSuccess, 9),
                        MNConsumer<CommandError?> { error -> if (error != null) onError.accept(error) },
                    )
                }
                else -> onSuccess.accept(problem)
            }
        } else {
            Timber.d("No membership problems found.")
            onSuccess.accept(problem)
        }
    }

    private fun computeProblem(): InternalMembershipProblem {
        Timber.d("Computing Problem...")
        // The user counts as having no problem only when they already hold the payment-info
        // bundle. Any other case is treated as a status that must be fetched again.
        val user = User.current()
        return when {
            user.hasAcquiredBundle(InternalOnboarding.paymentInfo.bundle.id) -> {
                Timber.d("Membership Valid for Bundle. No Problems.")
                InternalMembershipProblem.NONE
            }

            else -> InternalMembershipProblem.STALE_MEMBERSHIP_STATUS
        }
    }

    /**
     * This getter and the plan getters below read the first plan of statusData's bundle. They
     * reflect the last fetch, or the empty defaults after clear.
     */
    fun getFirstPlan(): PlanData = statusData.bundle.firstPlan

    fun getTokenName(): String = getFirstPlan().tokenGate.tokenName

    fun isFirstPlanFree(): Boolean = getFirstPlan().isFree()

    fun isFirstPlanTokenGated(): Boolean = getFirstPlan().isTokenGated()

    fun isNonpaidBundle(): Boolean = statusData.bundle.isNonpaid

    fun isEmpty(): Boolean = statusData.isEmpty()

    /**
     * Fetches and stores the data the same way as the overload above, but reports success with a
     * plain action, so callers read statusData themselves.
     */
    fun refreshMembershipStatus(
        handler: SubscriptionHandler,
        bundleId: Long,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        NetworkPresenter.fetchInternalMembershipStatus(
            handler,
            bundleId,
            MNConsumer<InternalMembershipStatusData?> { data ->
                statusData = data ?: InternalMembershipStatusData()
                onSuccess.run()
            },
            MNConsumer<CommandError?> { error -> if (error != null) onError.accept(error) },
        )
    }
}
