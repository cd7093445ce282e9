package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.models.Tag
import com.syrino.android.features.media.attachments.BaseAttachment
import com.syrino.android.features.media.attachments.EmptyAttachment
import com.syrino.android.features.media.attachments.file.FileAttachment
import com.syrino.android.features.media.attachments.image.ImageAttachment
import com.syrino.android.features.media.attachments.video.VideoAttachment
import com.syrino.android.features.reactions.data.EmojiReactionData
import kotlin.jvm.JvmField

/**
 * A post as the server sends it. The type ("tip", "article", "event", "poll", ...) decides which
 * card shows it; the course fields are only filled for course content.
 */
open class PostData : JsonData()
{
  @SerializedName("id")
  @JvmField
  var id: Long = -1L

  @SerializedName("type")
  @JvmField
  var type: String = ""

  /** The name the post is attributed with, with counts (e.g. a course item's lesson count). */
  @SerializedName("attribution_display_name_with_counts")
  @JvmField
  var attributionDisplayNameWithCounts: String = ""

  @SerializedName("title")
  @JvmField
  var title: String = ""

  @SerializedName("text")
  @JvmField
  var text: String = ""

  @SerializedName("simple_text")
  @JvmField
  var simpleText: String = ""

  /**
   * Processing state of the post's video, e.g. "processing" or "posted".
   */
  @SerializedName("status")
  @JvmField
  var status: String = ""

  @SerializedName("created_at")
  @JvmField
  var createdAt: String = ""

  @SerializedName("last_edited_at")
  @JvmField
  var lastEditedAt: String = ""

  @SerializedName("creator")
  @JvmField
  var creator: MemberData = MemberData()

  @SerializedName("space_id")
  @JvmField
  var spaceId: Long = -1L

  @SerializedName("tags")
  @JvmField
  var tags: List<TagData> = ArrayList()

  @SerializedName("comment_count")
  @JvmField
  var commentCount: Int = 0

  @SerializedName("root_comment_count")
  @JvmField
  var rootCommentCount: Int = 0

  @SerializedName("cheer_count")
  @JvmField
  var cheerCount: Int = 0

  @SerializedName("comments_enabled")
  @JvmField
  var commentsEnabled: Boolean = true

  @SerializedName("reactions")
  @JvmField
  var reactions: List<EmojiReactionData> = ArrayList()

  @SerializedName("location")
  @JvmField
  var location: String = ""

  @SerializedName("link")
  @JvmField
  var link: String = ""

  @SerializedName("embedded_link")
  @JvmField
  var embeddedLink: EmbeddedLinkData = EmbeddedLinkData()

  @SerializedName("files")
  @JvmField
  var files: List<AssetData> = ArrayList()

  @SerializedName("main_image_id")
  @JvmField
  var mainImageId: Long = -1L

  @SerializedName("main_image_url")
  @JvmField
  var mainImageUrl: String = ""

  @SerializedName("main_image_aspect_ratio")
  @JvmField
  var mainImageAspectRatio: Float = 0f

  @SerializedName("header_image_url")
  @JvmField
  var headerImageUrl: String = ""

  @SerializedName("header_video")
  @JvmField
  var headerVideo: HeaderVideoData = HeaderVideoData()

  @SerializedName("is_video")
  @JvmField
  var isVideo: Boolean = false

  @SerializedName("main_video_external_asset_id")
  @JvmField
  var mainVideoExternalAssetId: Long = -1L

  @SerializedName("predicted_completion_time")
  @JvmField
  var predictedCompletionTime: String = ""

  /**
   * Id of the video whose completion, once tracked, counts as completing this post.
   */
  @SerializedName("trigger_complete_video_id")
  @JvmField
  var triggerCompleteVideoId: Int = -1

  @SerializedName("is_question")
  @JvmField
  var isQuestion: Boolean = false

  @SerializedName("poll_type")
  @JvmField
  var pollType: String = ""

  @SerializedName("public_answers")
  @JvmField
  var areAnswersPublic: Boolean = false

  @SerializedName("choices")
  @JvmField
  var choices: List<ChoiceData> = ArrayList()

  /**
   * Course item kind: "course_lesson", "course_overview", "course_quiz" or "course_section".
   */
  @SerializedName("prompt_type")
  @JvmField
  var promptType: String = ""

  @SerializedName("completion_criteria")
  @JvmField
  var completionCriteria: String = ""

  @SerializedName("quiz_question_ids")
  @JvmField
  var quizQuestionIds: List<Long> = ArrayList()

  @SerializedName("minimum_correct_percentage")
  @JvmField
  var minimumCorrectPercentage: Double = 0.0

  @SerializedName("attributed_user")
  @JvmField
  var attributedUser: MemberData = MemberData()

  @SerializedName("attributed_user_id")
  @JvmField
  var attributedUserId: Long = -1L

  @SerializedName("attributed_user_count")
  @JvmField
  var attributedUserCount: Int = 0

  @SerializedName("attributed_user_avatar_urls")
  @JvmField
  var attributedUserAvatarUrls: List<String> = ArrayList()

  /**
   * The tag of the space (network or SolmeBex) the post lives in; an empty tag when it has none.
   */
  val spaceTag: Tag
    get() = tags.map { Tag.create(it) }.find { it.isOwnableSpaceType } ?: Tag.create()

  fun getImageUrl(): String = mainImageUrl

  /**
   * The post's attachment; a video wins over an image, an image over files, files over a link.
   */
  fun toAttachment(): BaseAttachment
  {
    val mainImage = AssetData().apply {
      id = mainImageId
      assetUrl = mainImageUrl
      isImage = true
    }
    return when
    {
      isVideo && mainVideoExternalAssetId > -1L -> VideoAttachment.create(
        VideoAssetData().apply { id = mainVideoExternalAssetId },
        mainImage
      )
      mainImageUrl.isNotBlank() -> ImageAttachment.create(mainImage)
      files.isNotEmpty() -> FileAttachment.create(files.first())
      embeddedLink.isNotEmpty() -> embeddedLink.toAttachment()
      else -> EmptyAttachment()
    }
  }

  /** Whether the post carries an attachment (a video, an image, a file or a link). */
  val hasAttachment: Boolean
    get() = toAttachment() !is EmptyAttachment

  override fun isEmpty(): Boolean = id < 0L
}
