package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import kotlin.jvm.JvmField

/**
 * An invoice of a purchase: when it was issued (ISO 8601) and the Stripe page that shows it.
 */
class InvoiceData : JsonData()
{
  @SerializedName("id")
  @JvmField
  var id: Long = -1L

  @SerializedName("invoiced_at")
  @JvmField
  var invoicedAt: String = ""

  @SerializedName("stripe_url")
  @JvmField
  var stripeUrl: String = ""

  /** The invoice page to open (its Stripe page). */
  val link: String
    get() = stripeUrl

  override fun isEmpty(): Boolean = stripeUrl.isBlank()
}
