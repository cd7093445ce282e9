package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * How far the member watched one video of a post.
 */
class VideoProgressData : JsonData()
{
  @SerializedName("video_id")
  @JvmField
  var videoId: Long = -1L

  @SerializedName("percentage_watched")
  @JvmField
  var percentageWatched: Int = 0

  /**
   * Seconds into the video where the member stopped.
   */
  @SerializedName("playhead_position")
  @JvmField
  var playheadPosition: Int = 0

  override fun isEmpty(): Boolean = videoId < 0L
}
