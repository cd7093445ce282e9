package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * Kaltura's answer to a file upload: the id of the upload token the chunks go to.
 */
class KalturaUploadData : JsonData()
{
  @SerializedName("id")
  @JvmField
  var id: String = ""

  override fun isEmpty(): Boolean = id.isBlank()
}
