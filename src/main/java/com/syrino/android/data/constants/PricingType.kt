package com.syrino.android.data.constants

import com.google.gson.annotations.SerializedName

/**
 * How a bundle is priced, as the server names it in "pricing_type".
 */
enum class PricingType {
    @SerializedName("free")
    FREE,
    @SerializedName("nonpaid")
    NONPAID,
    @SerializedName("subscription")
    SUBSCRIPTION,
    @SerializedName("token_gated")
    TOKEN_GATED,
}
