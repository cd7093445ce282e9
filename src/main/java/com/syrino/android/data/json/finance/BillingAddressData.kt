/*
 * Holds a billing address that Gson fills from the address_* keys; the text fields start blank and
 * the country starts as an empty BillingCountryData rather than null.
 */
package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import kotlin.jvm.JvmField

/**
 * The billing address on file: street lines, city, state, zip and the country (code and name).
 */
class BillingAddressData : JsonData()
{
  @SerializedName("address_line1")
  @JvmField
  var addressLine1: String = ""

  @SerializedName("address_line2")
  @JvmField
  var addressLine2: String = ""

  @SerializedName("address_city")
  @JvmField
  var addressCity: String = ""

  @SerializedName("address_state")
  @JvmField
  var addressState: String = ""

  @SerializedName("address_zip")
  @JvmField
  var addressZip: String = ""

  @SerializedName("address_country")
  @JvmField
  var addressCountry: BillingCountryData = BillingCountryData()

  /**
   * Empty only when both the zip and the country code are blank, so an address with street lines
   * alone still counts as empty.
   */
  override fun isEmpty(): Boolean = addressZip.isBlank() && addressCountry.isEmpty()
}
