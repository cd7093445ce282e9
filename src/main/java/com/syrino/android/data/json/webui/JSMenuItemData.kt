package com.syrino.android.data.json.webui

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import kotlin.jvm.JvmField

/**
 * One item of a menu the web content asks the app to show; picking it sends [id] back.
 */
class JSMenuItemData : JsonData()
{
  @SerializedName("id")
  @JvmField
  var id: String = ""

  @SerializedName("text")
  @JvmField
  var text: String = ""

  override fun isEmpty(): Boolean = id.isBlank()
}
