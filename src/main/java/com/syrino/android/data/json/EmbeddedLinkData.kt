package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.features.media.attachments.BaseAttachment
import com.syrino.android.features.media.attachments.link.collection.CollectionLinkAttachment
import com.syrino.android.features.media.attachments.link.event.EventLinkAttachment
import com.syrino.android.features.media.attachments.link.external.ExternalLinkAttachment
import com.syrino.android.features.media.attachments.link.internal.InternalLinkAttachment
import com.syrino.android.features.media.attachments.link.plan.PlanLinkAttachment
import com.syrino.android.features.media.attachments.link.poll.PollLinkAttachment
import com.syrino.android.features.media.attachments.link.space.SpaceLinkAttachment
import kotlin.jvm.JvmField

/**
 * A link the server resolved into a preview (title, image, provider). [linkType] says whether it
 * points outside the app or at something inside it (a space, event, poll, plan or collection),
 * which decides how the preview is drawn.
 */
class EmbeddedLinkData : JsonData()
{
  @SerializedName("id")
  @JvmField
  var id: Long = -1L

  @SerializedName("url")
  @JvmField
  var url: String = ""

  @SerializedName("title")
  @JvmField
  var title: String = ""

  @SerializedName("description")
  @JvmField
  var description: String = ""

  @SerializedName("image_url")
  @JvmField
  var imageUrl: String = ""

  @SerializedName("favicon_url")
  @JvmField
  var faviconUrl: String = ""

  @SerializedName("provider_name")
  @JvmField
  var providerName: String = ""

  /**
   * "external" for other sites; "internal", "space", "event", "poll", "plan" or "collection" for
   * links into the app.
   */
  @SerializedName("link_type")
  @JvmField
  var linkType: String = ""

  /**
   * Set by the server when the link's page is a playable video.
   */
  @SerializedName("is_video")
  @JvmField
  var video: Boolean = false

  /**
   * True for links to a video: marked so by the server, or on a well-known video host (a play
   * button is drawn over the preview).
   */
  fun isVideo(): Boolean = video || VIDEO_HOSTS.any { host -> url.contains(host, ignoreCase = true) }

  /**
   * The preview attachment for this link.
   */
  fun toAttachment(): BaseAttachment = when (linkType)
  {
    "space" -> SpaceLinkAttachment.create(this)
    "event" -> EventLinkAttachment.create(this)
    "poll" -> PollLinkAttachment.create(this)
    "plan" -> PlanLinkAttachment.create(this)
    "collection" -> CollectionLinkAttachment.create(this)
    "internal" -> InternalLinkAttachment.create(this)
    else -> ExternalLinkAttachment.create(this)
  }

  override fun isEmpty(): Boolean = url.isBlank()

  companion object
  {
    private val VIDEO_HOSTS = listOf("youtube.com/", "youtu.be/", "vimeo.com/", "loom.com/share", "wistia.com/medias")
  }
}
