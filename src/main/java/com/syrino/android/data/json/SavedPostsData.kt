package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * The ids of the posts the user saved.
 */
class SavedPostsData : JsonData()
{
  @SerializedName("saved_post_ids")
  @JvmField
  var savedPostIds: List<Long> = ArrayList()

  fun getSavedPostIds(): List<Long> = savedPostIds

  override fun isEmpty(): Boolean = savedPostIds.isEmpty()
}
