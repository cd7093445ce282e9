/*
 * Holds one comment as Gson parses it from snake_case JSON keys, with a default for any absent
 * key: -1 for ids, 0 for counts, and empty strings and lists. Replies nest as further CommentData
 * in latestReplies, and the user, embedded link and video objects start as empty objects rather
 * than null. hasParent and isEmpty read the negative id defaults to tell top-level and unloaded
 * comments apart.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.features.reactions.data.EmojiReactionData
import kotlin.jvm.JvmField

class CommentData : JsonData()
{
  @SerializedName("cheer_count")
  @JvmField
  var cheerCount: Int = 0

  @SerializedName("reply_count")
  @JvmField
  var replyCount: Int = 0

  /** For a comment fetched on its own (a link to a reply): how many replies come before and after it. */
  @SerializedName("replies_above")
  @JvmField
  var repliesAbove: Int = 0

  @SerializedName("replies_below")
  @JvmField
  var repliesBelow: Int = 0

  @SerializedName("id")
  @JvmField
  var id: Long = -1

  @SerializedName("post_id")
  @JvmField
  var postId: Long = -1

  /**
   * Stays -1 for a top-level comment, which is the value hasParent tests against.
   */
  @SerializedName("reply_to_id")
  @JvmField
  var replyToId: Long = -1

  @SerializedName("user")
  @JvmField
  var user: MemberData = MemberData()

  @SerializedName("created_at")
  @JvmField
  var createdAt: String = ""

  @SerializedName("updated_at")
  @JvmField
  var updatedAt: String = ""

  @SerializedName("latest_replies")
  @JvmField
  var latestReplies: List<CommentData> = ArrayList()

  @SerializedName("text")
  @JvmField
  var text: String = ""

  @SerializedName("image_url")
  @JvmField
  var imageUrl: String = ""

  @SerializedName("image_id")
  var imageId: Long = -1L

  @SerializedName("link")
  @JvmField
  var link: String = ""

  @SerializedName("embedded_link")
  @JvmField
  var embeddedLink: EmbeddedLinkData = EmbeddedLinkData()

  @SerializedName("files")
  @JvmField
  var files: List<AssetData> = ArrayList()

  @SerializedName("video_asset")
  @JvmField
  var video: VideoAssetData = VideoAssetData()

  @SerializedName("reactions")
  @JvmField
  var reactions: List<EmojiReactionData> = ArrayList()

  fun hasParent(): Boolean = replyToId != -1L

  override fun isEmpty(): Boolean
    = id < 0L

  fun isFromCurrentUser(): Boolean = user.isCurrentUser()
}
