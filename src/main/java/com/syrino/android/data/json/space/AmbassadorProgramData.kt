package com.syrino.android.data.json.space

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import kotlin.jvm.JvmField

/**
 * A network's ambassador (referral) programme: how it is presented and its colour.
 */
class AmbassadorProgramData : JsonData()
{
  @SerializedName("title")
  @JvmField
  var title: String = ""

  @SerializedName("description")
  @JvmField
  var description: String = ""

  @SerializedName("image_url")
  @JvmField
  var imageUrl: String = ""

  /**
   * Hex colour string, e.g. "#FFAA00".
   */
  @SerializedName("color")
  @JvmField
  var color: String = ""

  override fun isEmpty(): Boolean = title.isBlank()
}
