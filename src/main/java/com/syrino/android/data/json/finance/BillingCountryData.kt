/*
 * Pairs a country's code with its display name.
 */
package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import kotlin.jvm.JvmField

/**
 * A country a billing address may be in.
 */
class BillingCountryData : JsonData()
{
  @SerializedName("code")
  @JvmField
  var countryCode: String = ""

  @SerializedName("name")
  @JvmField
  var countryName: String = ""

  /**
   * Only the code decides emptiness, so a country with a name but a blank code still counts as
   * empty.
   */
  override fun isEmpty(): Boolean = countryCode.isBlank()
}
