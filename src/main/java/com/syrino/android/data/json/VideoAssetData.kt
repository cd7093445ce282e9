package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

/**
 * An uploaded video. [status] follows its processing: "starting" while the file is sent,
 * "processing" while the server transcodes it, "complete" when it can be played.
 */
class VideoAssetData : AssetData()
{
  @SerializedName("thumbnail_id")
  @JvmField
  var thumbnailId: Long = -1L

  @SerializedName("thumbnail_url")
  @JvmField
  var thumbnailUrl: String = ""

  @SerializedName("captions_enabled")
  @JvmField
  var isCaptionsEnabled: Boolean = false

  /**
   * When the server expects processing to be done, as a timestamp.
   */
  @SerializedName("predicted_completion_time")
  @JvmField
  var predictedCompletionTime: String = ""

  override fun isEmpty(): Boolean = id < 0L

  companion object
  {
    /**
     * The video asset the server stored from a finished Kaltura upload.
     */
    @JvmStatic
    fun createVideoAssetFromKalturaStore(data: KalturaStoreUploadData): VideoAssetData = VideoAssetData().apply {
      id = data.id
      name = data.name
      status = data.status
      thumbnailUrl = data.thumbnailUrl
      predictedCompletionTime = data.predictedCompletionTime
    }
  }
}
