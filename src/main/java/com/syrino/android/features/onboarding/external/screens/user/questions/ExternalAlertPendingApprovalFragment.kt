package com.syrino.android.features.onboarding.external.screens.user.questions

import com.syrino.android.features.onboarding.external.BaseExternalAlertFragment

/** The alert that the answers were sent and the membership waits for a host's approval. */
class ExternalAlertPendingApprovalFragment : BaseExternalAlertFragment() {
    override fun onSetupViewModel() = ExternalAlertPendingApprovalFragmentModel(this)
}
