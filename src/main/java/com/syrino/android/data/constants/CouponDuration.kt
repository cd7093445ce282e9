package com.syrino.android.data.constants

import com.google.gson.annotations.SerializedName

/**
 * How long a coupon's discount lasts: one payment, a number of months, or for good.
 */
enum class CouponDuration {
    @SerializedName("once")
    ONCE,
    @SerializedName("repeating")
    REPEATING,
    @SerializedName("forever")
    FOREVER,
}
