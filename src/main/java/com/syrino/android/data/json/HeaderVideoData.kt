package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * A video a space, bundle or article shows at its top, with the image shown before it plays.
 */
class HeaderVideoData : JsonData()
{
  @SerializedName("url")
  @JvmField
  var url: String = ""

  /**
   * MIME type of the video, e.g. "video/mp4" or "video/youtube".
   */
  @SerializedName("type")
  @JvmField
  var type: String = ""

  @SerializedName("preview_image_url")
  @JvmField
  var previewImageUrl: String = ""

  override fun isEmpty(): Boolean = url.isBlank()
}
