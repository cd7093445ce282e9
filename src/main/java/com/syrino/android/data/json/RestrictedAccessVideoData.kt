package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * The streaming address of a video that may only be watched by members, valid for a short time.
 */
class RestrictedAccessVideoData : JsonData()
{
  @SerializedName("id")
  @JvmField
  var id: Long = -1L

  @SerializedName("url")
  @JvmField
  var url: String = ""

  override fun isEmpty(): Boolean = url.isBlank()
}
