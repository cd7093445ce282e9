package com.syrino.android.features.onboarding.external.screens.forgotpassword

import com.syrino.android.features.onboarding.external.BaseExternalAlertFragment

/** The alert that the password reset email was sent. */
class ExternalAlertPasswordSentFragment : BaseExternalAlertFragment() {
    override fun onSetupViewModel() = ExternalAlertPasswordSentFragmentModel(this)
}
