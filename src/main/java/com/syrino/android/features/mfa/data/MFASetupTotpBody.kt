/*
 * Gson writes userCode under the user_code key and secret under the secret key when it serializes
 * this body.
 */
package com.syrino.android.features.mfa.data

import com.google.gson.annotations.SerializedName

data class MFASetupTotpBody(
    @SerializedName("user_code") val userCode: String,
    @SerializedName("secret") val secret: String
)
