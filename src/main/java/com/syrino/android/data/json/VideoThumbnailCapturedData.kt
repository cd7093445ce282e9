package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * Realtime event: the server captured a thumbnail from an uploaded video.
 */
class VideoThumbnailCapturedData : JsonData()
{
  @SerializedName("external_asset_id")
  @JvmField
  var externalAssetId: Long = -1L

  @SerializedName("thumbnail_asset_id")
  @JvmField
  var thumbnailAssetId: Long = -1L

  @SerializedName("thumbnail_url")
  @JvmField
  var thumbnailUrl: String = ""

  override fun isEmpty(): Boolean = externalAssetId < 0L
}
