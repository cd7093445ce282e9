package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import kotlin.jvm.JvmField

/**
 * The payment card on file; only its brand and last four digits are known to the app.
 */
class CardData : JsonData()
{
  @SerializedName("brand")
  @JvmField
  var brand: String = ""

  @SerializedName("last4")
  @JvmField
  var last4: String = ""

  override fun isEmpty(): Boolean = last4.isBlank()
}
