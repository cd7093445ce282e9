package com.syrino.android.data.constants

import com.google.gson.annotations.SerializedName

/**
 * The billing intervals a bundle's plans offer.
 */
enum class BundlePlanType {
    @SerializedName("month")
    MONTH,
    @SerializedName("year")
    YEAR,
    @SerializedName("month_year")
    MONTH_YEAR,
    @SerializedName("subscription")
    SUBSCRIPTION,
}
