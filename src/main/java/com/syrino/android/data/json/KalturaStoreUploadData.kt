package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * The server's answer once it stored a video uploaded to Kaltura: the new video asset.
 */
class KalturaStoreUploadData : JsonData()
{
  @SerializedName("id")
  @JvmField
  var id: Long = -1L

  @SerializedName("name")
  @JvmField
  var name: String = ""

  @SerializedName("status")
  @JvmField
  var status: String = ""

  @SerializedName("thumbnail_url")
  @JvmField
  var thumbnailUrl: String = ""

  @SerializedName("predicted_completion_time")
  @JvmField
  var predictedCompletionTime: String = ""

  override fun isEmpty(): Boolean = id < 0L
}
