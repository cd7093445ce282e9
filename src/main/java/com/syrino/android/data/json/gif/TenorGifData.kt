package com.syrino.android.data.json.gif

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import kotlin.jvm.JvmField

/**
 * A page of GIF search results (Tenor) and the token of the next page; a blank token means the
 * last page.
 */
class TenorGifData : JsonData()
{
  @SerializedName("results")
  @JvmField
  var results: List<GifData> = ArrayList()

  @SerializedName("next")
  @JvmField
  var next: String = ""

  override fun isEmpty(): Boolean = results.isEmpty()
}
