package com.syrino.android.features.mfa.data

import com.google.gson.annotations.SerializedName

/**
 * Request body confirming the authenticator app set up with [totp].
 */
data class MFASetupBody(
    @SerializedName("totp") val totp: MFASetupTotpBody
)
