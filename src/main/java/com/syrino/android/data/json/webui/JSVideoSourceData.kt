package com.syrino.android.data.json.webui

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import kotlin.jvm.JvmField

/**
 * A video the web content asked the app to play: its source, MIME type, the video's tracking id
 * and where to start.
 */
class JSVideoSourceData : JsonData()
{
  @SerializedName("url")
  @JvmField
  var src: String = ""

  @SerializedName("type")
  @JvmField
  var type: String = ""

  @SerializedName("video_id")
  @JvmField
  var videoId: Long = -1L

  /**
   * Second to start playing at.
   */
  @SerializedName("cue_to")
  @JvmField
  var cueTo: Int = 0

  override fun isEmpty(): Boolean = src.isBlank()

  override fun toString(): String = "JSVideoSourceData { src: $src, type: $type, videoId: $videoId }"
}
