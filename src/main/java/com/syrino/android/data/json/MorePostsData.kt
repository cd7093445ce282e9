package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * The post that follows another one (e.g. the next item of a course); empty at the end.
 */
class MorePostsData : JsonData()
{
  @SerializedName("next")
  @JvmField
  var next: PostData = PostData()

  override fun isEmpty(): Boolean = next.isEmpty()
}
