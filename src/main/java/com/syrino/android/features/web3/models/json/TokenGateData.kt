package com.syrino.android.features.web3.models.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * The token a plan is gated by: how many of which token a wallet must hold, with the links the
 * server gives for the token's page and its contract on the block explorer.
 */
class TokenGateData : JsonData() {
    @SerializedName("token_name")
    @JvmField var tokenName: String = ""

    @SerializedName("token_amount")
    @JvmField var tokenAmount: String = ""

    @SerializedName("contract_address")
    @JvmField var contractAddress: String = ""

    @SerializedName("token_external_url")
    @JvmField var tokenExternalUrl: String = ""

    @SerializedName("etherscan_link")
    @JvmField var etherscanLink: String = ""

    override fun isEmpty(): Boolean = tokenName.isEmpty() && contractAddress.isEmpty()
}
