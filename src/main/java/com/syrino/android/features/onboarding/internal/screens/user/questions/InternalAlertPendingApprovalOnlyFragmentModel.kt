/*
 * Shows the pending-approval alert with the fallback bundle title as the header's super title, and
 * refreshes the membership status before the inherited update monitoring starts. The parent's
 * secondary button calls the overridden method, so pressing it runs the refresh first.
 */
package com.syrino.android.features.onboarding.internal.screens.user.questions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingHeaderModel
import com.syrino.android.presenters.utils.SubscriptionHandler

class InternalAlertPendingApprovalOnlyFragmentModel(
    handler: SubscriptionHandler
) : InternalAlertPendingApprovalFragmentModel(handler) {
    override fun onSetupHeaderModel(model: InternalOnboardingHeaderModel) {
        super.onSetupHeaderModel(model)
        // This is set after the super call, so it replaces any superTitle the base setup assigned.
        model.superTitle = fallbackBundleTitle
    }

    /** The regular monitoring, once the membership status has been refreshed. */
    fun onPendingApprovalAction() = super.startInviteRequestUpdateMonitoring()

    override fun startInviteRequestUpdateMonitoring() {
        // Refresh the membership status first, then continue with the regular monitoring
        InternalOnboarding.membershipStatus.refreshMembershipStatus(
            handler,
            InternalOnboarding.paymentInfo.bundle.id,
            MNAction {
                // This calls the parent implementation explicitly. Calling the overridden method
                // here instead would start another refresh every time one succeeds.
                super.startInviteRequestUpdateMonitoring()
            },
            { }
        )
    }
}
