package com.syrino.android.data.json

import android.net.Uri
import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

/**
 * An uploaded file or image. [status] follows its upload/processing ("starting" while a local file
 * is still being sent).
 */
open class AssetData : JsonData()
{
  @SerializedName("id")
  @JvmField
  var id: Long = -1L

  @SerializedName("name")
  @JvmField
  var name: String = ""

  @SerializedName("url")
  @JvmField
  var assetUrl: String = ""

  @SerializedName("is_image")
  @JvmField
  var isImage: Boolean = false

  @SerializedName("status")
  @JvmField
  var status: String = ""

  override fun isEmpty(): Boolean = id < 0L && assetUrl.isBlank()

  companion object
  {
    /**
     * A file known only by its link, to be downloaded; its name is the link's last path part.
     */
    @JvmStatic
    fun createForDownload(url: String): AssetData = AssetData().apply {
      assetUrl = url
      name = Uri.parse(url).lastPathSegment.orEmpty()
    }

    /**
     * The thumbnail the server captured from an uploaded video, as an image asset.
     */
    @JvmStatic
    fun createImageAssetFromRealtime(payload: VideoThumbnailCapturedData): AssetData = AssetData().apply {
      id = payload.thumbnailAssetId
      assetUrl = payload.thumbnailUrl
      isImage = true
    }
  }
}
