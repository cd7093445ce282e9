package com.syrino.android.features.onboarding.external.screens.user.questions

import com.syrino.android.app.managers.AppSession
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.presenters.utils.SubscriptionHandler

class ExternalAlertPendingApprovalOnlyFragmentModel(handler: SubscriptionHandler) :
    ExternalAlertPendingApprovalFragmentModel(handler)
{
    /**
     * The regular monitoring starts only after the membership status refresh succeeds; on failure
     * nothing happens, so the screen stays put.
     */
    override fun startInviteRequestUpdateMonitoring()
    {
        // Refresh the membership status first, then fall back to the regular monitoring
        AppSession.membershipStatus.refreshMembershipStatus(
            handler,
            { super.startInviteRequestUpdateMonitoring() },
            { },
        )
    }

    /** The regular monitoring, once the membership status has been refreshed. */
    fun refreshStatus() = super.startInviteRequestUpdateMonitoring()

    override fun onSetupHeaderModel(model: ExternalOnboardingHeaderModel)
    {
        super.onSetupHeaderModel(model)
        // Applied after the base setup so the fallback super title replaces whatever it set.
        model.superTitle = this.fallbackHeaderSuperTitle
    }
}
