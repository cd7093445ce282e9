package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.features.reactions.data.EmojiReactionData
import kotlin.jvm.JvmField

/**
 * Realtime event about a feed: a post was created, updated or removed, a feed or the events were
 * seen, or a post's reactions changed.
 */
class FeedUpdateData : JsonData()
{
  @SerializedName("space_id")
  @JvmField
  var spaceId: Long = -1L

  /**
   * "Network" or "SolmeBex".
   */
  @SerializedName("space_type")
  @JvmField
  var spaceType: String = ""

  @SerializedName("post_id")
  @JvmField
  var postId: Long = -1L

  @SerializedName("post_type")
  @JvmField
  var postType: String = ""

  @SerializedName("status")
  @JvmField
  var status: String = ""

  @SerializedName("creator_id")
  @JvmField
  var creatorId: Long = -1L

  @SerializedName("targetable_id")
  @JvmField
  var targetableId: Long = -1L

  @SerializedName("reactions")
  @JvmField
  var reactions: List<EmojiReactionData> = ArrayList()

  @SerializedName("last_seen_at")
  @JvmField
  var lastSeenAt: String = ""

  /** toggle_coursework_available: whether the space has coursework the member hasn't seen. */
  @SerializedName("has_new_coursework")
  var hasNewCoursework: Boolean = false

  override fun isEmpty(): Boolean = spaceId < 0L && postId < 0L
}
