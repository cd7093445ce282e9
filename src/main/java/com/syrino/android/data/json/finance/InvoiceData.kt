package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import kotlin.jvm.JvmField

/**
 * An invoice of a purchase; [link] opens it in the browser.
 */
class InvoiceData : JsonData()
{
  @SerializedName("id")
  @JvmField
  var id: Long = -1L

  @SerializedName("link")
  @JvmField
  var link: String = ""

  override fun isEmpty(): Boolean = link.isBlank()
}
