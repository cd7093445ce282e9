package com.syrino.android.features.onboarding.external.screens.authentication.signup

/**
 * Reads the server's rating status of a password (PasswordStrengthData.status): every rating but
 * "weak" is strong enough to sign up with.
 */
object ExternalPasswordStrength
{
    private const val WEAK = "weak"

    fun isSufficientStrength(status: String?): Boolean = !status.isNullOrBlank() && !status.equals(WEAK, ignoreCase = true)
}
