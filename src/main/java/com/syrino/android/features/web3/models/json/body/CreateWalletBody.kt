package com.syrino.android.features.web3.models.json.body

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Links a wallet: the provider it was connected with, the sign-in message the wallet signed and
 * the signature, which the server checks against the wallet's address.
 */
class CreateWalletBody : Serializable {
    @SerializedName("provider")
    var provider: String = ""

    @SerializedName("message")
    var message: String? = null

    @SerializedName("signature")
    var signature: String? = null
}
