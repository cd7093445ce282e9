package com.syrino.android.data.json.webui

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import kotlin.jvm.JvmField

/**
 * The attribution (avatar, title, super title and underline colour) the web content puts in the
 * app's header.
 */
class JSHeaderAttributionData : JsonData()
{
  @SerializedName("super_title")
  @JvmField
  var superTitle: String = ""

  @SerializedName("title")
  @JvmField
  var title: String = ""

  @SerializedName("avatar_url")
  @JvmField
  var avatarUrl: String = ""

  /**
   * Hex colour of the line under the header.
   */
  @SerializedName("line_color")
  @JvmField
  var lineColor: String = ""

  override fun isEmpty(): Boolean = title.isBlank() && superTitle.isBlank() && avatarUrl.isBlank()
}
