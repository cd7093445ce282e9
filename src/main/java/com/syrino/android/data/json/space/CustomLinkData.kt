package com.syrino.android.data.json.space

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import kotlin.jvm.JvmField

/**
 * A link the network's hosts added to its menu.
 */
class CustomLinkData : JsonData()
{
  @SerializedName("id")
  @JvmField
  var id: Long = -1L

  @SerializedName("name")
  @JvmField
  var name: String = ""

  @SerializedName("url")
  @JvmField
  var url: String = ""

  override fun isEmpty(): Boolean = url.isBlank()
}
