package com.syrino.android.data.json.space

import com.google.gson.annotations.SerializedName
import com.syrino.android.features.customfields.constants.ResponseType
import kotlin.jvm.JvmField

/**
 * A segment: one answer of a custom field (e.g. a badge or a tag) and the members who gave it.
 */
class SegmentData : SpaceData()
{
  @SerializedName("title")
  @JvmField
  var title: String = ""

  @SerializedName("avatar_url")
  @JvmField
  var avatarURL: String = ""

  @SerializedName("member_count")
  @JvmField
  var memberCount: Int = 0

  @SerializedName("description")
  @JvmField
  var description: String = ""

  @SerializedName("location")
  @JvmField
  var location: String = ""

  @SerializedName("last_activity_at")
  @JvmField
  var lastActivityAt: String = ""

  @SerializedName("creator_id")
  @JvmField
  var creatorId: Long = -1L

  /**
   * How the custom field this segment answers is filled in; null when the server leaves it out.
   */
  @SerializedName("response_type")
  @JvmField
  var responseType: ResponseType? = null
}
