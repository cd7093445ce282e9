package com.syrino.android.data.json.gif

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import kotlin.jvm.JvmField

/**
 * One GIF of a GIF search: the full-size url and a small preview url.
 */
class GifData : JsonData()
{
  @SerializedName("id")
  @JvmField
  var id: String = ""

  @SerializedName("url")
  @JvmField
  var originalUrl: String = ""

  @SerializedName("preview_url")
  @JvmField
  var previewUrl: String = ""

  override fun isEmpty(): Boolean = originalUrl.isBlank()
}
