package com.syrino.android.data.constants

import com.google.gson.annotations.SerializedName

/**
 * Where a plan, purchase or subscription is paid. A platform not listed reads as null.
 */
enum class PaymentPlatform {
    @SerializedName("apple")
    APPLE,
    @SerializedName("web3")
    WEB3,
}
