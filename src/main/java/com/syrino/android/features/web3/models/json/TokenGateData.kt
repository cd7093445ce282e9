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

    @SerializedName("token_symbol")
    @JvmField var tokenSymbol: String = ""

    /** ERC20, ERC721 or ERC1155; only the non-fungible kinds name a single token by [id]. */
    @SerializedName("token_type")
    @JvmField var tokenType: String = ""

    @SerializedName("token_id")
    @JvmField var id: Long = 0

    @SerializedName("token_amount")
    @JvmField var tokenAmount: String = ""

    @SerializedName("contract_address")
    @JvmField var contractAddress: String = ""

    @SerializedName("token_external_url")
    var tokenExternalUrl: String = ""

    @SerializedName("etherscan_link")
    var etherscanLink: String = ""

    /** The contract address cut to its start and end, e.g. 0x1234...abcd. */
    val shortAddress: String
        get() = if (contractAddress.length <= 10) contractAddress else "${contractAddress.take(6)}...${contractAddress.takeLast(4)}"

    /** Where the contract address links to: its page on the block explorer. */
    val shortAddressAndroidUrl: String get() = etherscanLink

    override fun isEmpty(): Boolean = tokenName.isEmpty() && contractAddress.isEmpty()
}
