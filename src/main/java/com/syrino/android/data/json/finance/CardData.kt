package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import kotlin.jvm.JvmField

/**
 * The payment card on file: holder name, brand, last four digits and expiry (month 1-12, four-digit
 * year).
 */
class CardData : JsonData()
{
  @SerializedName("name")
  @JvmField
  var name: String = ""

  @SerializedName("brand")
  @JvmField
  var brand: String = ""

  @SerializedName("last4")
  @JvmField
  var last4: String = ""

  @SerializedName("exp_month")
  @JvmField
  var expMonth: Int = 0

  @SerializedName("exp_year")
  @JvmField
  var expYear: Int = 0

  override fun isEmpty(): Boolean = last4.isBlank()
}
