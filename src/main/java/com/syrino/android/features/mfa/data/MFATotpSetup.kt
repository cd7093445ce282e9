package com.syrino.android.features.mfa.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * The authenticator-app setup the server hands out when a user must set up two-factor
 * authentication: the otpauth URI (shown as a QR code) and its secret key.
 */
class MFATotpSetup : JsonData() {
    @SerializedName("uri")
    var uri: String = ""

    @SerializedName("secret")
    var secret: String = ""

    override fun isEmpty(): Boolean = secret.isEmpty()
}
