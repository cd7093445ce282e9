package com.syrino.android.features.onboarding.internal.screens

import com.syrino.android.features.onboarding.internal.BaseInternalAlertFragment

/** Asks whether to leave the onboarding under way (its progress is kept) or go on with it. */
class InternalCancelProgressFragment : BaseInternalAlertFragment<InternalCancelProgressFragmentModel>() {
    override fun onSetupViewModel() = InternalCancelProgressFragmentModel(this)
}
