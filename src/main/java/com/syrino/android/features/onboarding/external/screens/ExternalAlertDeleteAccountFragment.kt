/*
 * Shows the delete-account alert; its content and actions come from the model that
 * onSetupViewModel builds with this fragment.
 */
package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.features.onboarding.external.BaseExternalAlertFragment

/** The alert about deleting the account. */
class ExternalAlertDeleteAccountFragment : BaseExternalAlertFragment() {
    override fun onSetupViewModel() = ExternalAlertDeleteAccountFragmentModel(this)
}
