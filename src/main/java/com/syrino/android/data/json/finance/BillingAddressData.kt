package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import kotlin.jvm.JvmField

/**
 * The billing address on file, of which the app shows the zip code and country.
 */
class BillingAddressData : JsonData()
{
  @SerializedName("address_zip")
  @JvmField
  var addressZip: String = ""

  @SerializedName("address_country")
  @JvmField
  var addressCountry: String = ""

  override fun isEmpty(): Boolean = addressZip.isBlank() && addressCountry.isBlank()
}
