package com.syrino.android.features.onboarding.internal.screens.user.questions

import com.syrino.android.features.onboarding.internal.BaseInternalAlertFragment

/** The alert that the answers were sent and the membership waits for a host's approval. */
class InternalAlertPendingApprovalFragment : BaseInternalAlertFragment<InternalAlertPendingApprovalFragmentModel>() {
    override fun onSetupViewModel() = InternalAlertPendingApprovalFragmentModel(this)
}
