package com.syrino.android.features.onboarding.internal

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.json.user.InviteRequestUpdateData
import com.syrino.android.features.onboarding.internal.models.InternalMembershipStatus
import com.syrino.android.features.onboarding.internal.models.InternalPaymentInfo
import com.syrino.android.features.onboarding.internal.models.InternalRequestAccess
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingResultStatus
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import app.actions2.ResultConsumer
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber

/**
 * Process-wide state of internal (bundle) onboarding: joining or managing a paid or gated bundle
 * from inside a network. The session's result goes to the callback given to [launchOnboarding]
 * once the onboarding container closes.
 */
object InternalOnboarding {
    val navigator = InternalOnboardingNavigator()
    val paymentInfo = InternalPaymentInfo()
    val membershipStatus = InternalMembershipStatus()
    val requestAccess = InternalRequestAccess()

    /** The bundle gates this onboarding can take a member through. */
    val supportedGateTypes: List<BundleThinData.GateType> = BundleThinData.GateType.entries

    /** An accepted invite request reopens the membership status, which then moves on. */
    val onInviteRequestAccepted: MNConsumer<InviteRequestUpdateData> = MNConsumer {
        navigator.beginStrategy(InternalOnboardingStrategy.MEMBERSHIP_STATUS, popCurrent = true)
    }

    private var resultStatus: InternalOnboardingResultStatus? = null
    private var resultError: CommandError? = null
    private var resultCallback: MNBiConsumer<InternalOnboardingResultStatus, CommandError?>? = null

    /**
     * Starts onboarding for [bundle] with [plan]: the membership status is diagnosed first, and
     * the flow starts from what it finds (see ResultConsumer). [isManage] opens an existing
     * membership to cancel its progress instead of showing its status.
     */
    fun launchOnboarding(
        handler: SubscriptionHandler,
        lifecycleScope: CoroutineScope,
        bundle: BundleData,
        plan: PlanData,
        bundleInviteToken: String? = null,
        isManage: Boolean = false,
        callback: MNBiConsumer<InternalOnboardingResultStatus, CommandError?>? = null,
    ) {
        Timber.d("Launching Internal Onboarding for bundle ${bundle.id}...")
        clear()
        paymentInfo.setBundlePlanAndInviteToken(bundle, plan, bundleInviteToken)
        resultCallback = callback
        membershipStatus.diagnose(
            handler,
            MNConsumer { problem -> ResultConsumer(bundle, lifecycleScope, handler, isManage).accept(problem) },
            MNConsumer { error ->
                Timber.e(error, "Unable to diagnose the internal membership status")
                resultError = error
                setResultStatus(InternalOnboardingResultStatus.ERROR)
                deliverResult()
            },
        )
    }

    fun setResultStatus(status: InternalOnboardingResultStatus) {
        resultStatus = status
    }

    /** The member backed out of the flow (or cancelled its progress): the session ends cancelled. */
    fun onStrategyCancelled() {
        finish(InternalOnboardingResultStatus.CANCELED)
    }

    fun showPlanSelection() {
        navigator.beginStrategy(InternalOnboardingStrategy.PLAN_MODIFICATION)
    }

    /** Ends the session with [status] and closes the onboarding container. */
    fun finish(status: InternalOnboardingResultStatus) {
        setResultStatus(status)
        val dialog = FullScreenContainerDialog.instance
        if (dialog != null) dialog.dismiss() else deliverResult()
    }

    /** Ends the session with an error, reported with the result. */
    fun finishWithError(error: CommandError) {
        resultError = error
        finish(InternalOnboardingResultStatus.ERROR)
    }

    /** Called once the onboarding container is gone: reports the result (DISMISSED if none was set). */
    fun deliverResult() {
        val callback = resultCallback ?: return
        resultCallback = null
        callback.accept(resultStatus ?: InternalOnboardingResultStatus.DISMISSED, resultError)
        clear()
    }

    fun clear() {
        resultStatus = null
        resultError = null
        navigator.clearStrategyStack()
        membershipStatus.clear()
        requestAccess.clear()
    }
}
