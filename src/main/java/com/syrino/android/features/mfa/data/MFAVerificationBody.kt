package com.syrino.android.features.mfa.data

import com.google.gson.annotations.SerializedName

/**
 * Request body with the code from the user's authenticator app.
 */
data class MFAVerificationBody(
    @SerializedName("user_code") val userCode: String
)
