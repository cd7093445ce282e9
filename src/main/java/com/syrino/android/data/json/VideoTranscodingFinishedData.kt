package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * Realtime event: the server finished processing a video of a post. [assetStatus] is "complete"
 * when it succeeded; [postStatus] is the post's status afterwards.
 */
class VideoTranscodingFinishedData : JsonData()
{
  @SerializedName("asset_id")
  @JvmField
  var assetId: Long = -1L

  @SerializedName("asset_status")
  @JvmField
  var assetStatus: String = ""

  @SerializedName("post_id")
  @JvmField
  var postId: Long = -1L

  @SerializedName("post_status")
  @JvmField
  var postStatus: String = ""

  @SerializedName("creator_id")
  @JvmField
  var creatorId: Long = -1L

  override fun isEmpty(): Boolean = assetId < 0L
}
