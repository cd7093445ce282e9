package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.constants.CouponDuration
import com.syrino.android.data.json.JsonData
import kotlin.jvm.JvmField

/**
 * A discount applied to a purchase or subscription: a percentage or a fixed amount (in minor
 * units), for one payment, some months or for good.
 */
class CouponData : JsonData()
{
  @SerializedName("id")
  @JvmField
  var id: String = ""

  /**
   * The code the member typed or that was applied for them.
   */
  @SerializedName("code")
  @JvmField
  var code: String = ""

  @SerializedName("percent_off")
  @JvmField
  var percentageOff: Int = 0

  @SerializedName("amount_off")
  @JvmField
  var amountOff: Int = 0

  @SerializedName("duration")
  @JvmField
  var duration: CouponDuration? = null

  @SerializedName("duration_in_months")
  @JvmField
  var durationInMonths: Int = 0

  override fun isEmpty(): Boolean = percentageOff <= 0 && amountOff <= 0
}
