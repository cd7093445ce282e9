package com.syrino.android.data.json.webui

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import kotlin.jvm.JvmField

/**
 * A menu of several items the web content asks the app to show.
 */
class JSMultiItemMenuData : JsonData()
{
  @SerializedName("title")
  @JvmField
  var title: String = ""

  @SerializedName("description")
  @JvmField
  var description: String = ""

  @SerializedName("allow_cancel")
  @JvmField
  var allowCancel: Boolean = true

  @SerializedName("items")
  @JvmField
  var items: List<JSMenuItemData> = ArrayList()

  override fun isEmpty(): Boolean = items.isEmpty()
}
