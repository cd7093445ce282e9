package com.syrino.android.data.json.webui

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import kotlin.jvm.JvmField

/**
 * How the web content hands control back to the app: by a link the app opens next, or with data
 * the previous screen receives. Neither means plain "close".
 */
class JSReturnToAppData : JsonData()
{
  @SerializedName("link")
  @JvmField
  var link: String? = null

  @SerializedName("data")
  @JvmField
  var data: JsonElement? = null

  fun isLink(): Boolean = !link.isNullOrBlank()

  fun isData(): Boolean = data != null && data?.isJsonNull == false

  fun asLink(): String = link.orEmpty()

  fun asDataJson(): String = data?.toString().orEmpty()

  override fun isEmpty(): Boolean = !isLink() && !isData()
}
