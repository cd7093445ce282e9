package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * A member of the network as member lists, posts and comments show them.
 */
open class MemberData : PersonThinData()
{
  @SerializedName("introduction")
  @JvmField
  var introduction: IntroductionData = IntroductionData()

  @SerializedName("follower_count")
  @JvmField
  var followersCount: Int = 0

  @SerializedName("following_count")
  @JvmField
  var followingCount: Int = 0

  @SerializedName("ambassador_level_id")
  @JvmField
  var ambassadorLevelId: Int = 0

  /**
   * A stand-in entry of a member list that invites people rather than showing a member.
   */
  @SerializedName("is_invite_placeholder")
  @JvmField
  var isInvitePlaceholder: Boolean = false

  /**
   * The member's progress through the course of the list it appears in, 0..100; -1 when the list
   * is not a course's.
   */
  @SerializedName("course_progress")
  @JvmField
  var courseProgress: Int = -1

  /**
   * What this member has in common with the signed-in user, as fetched for the avatar detail
   * (Person.fetchSimilarities); kept on the device only.
   */
  @Transient
  @JvmField
  var similarities: String = ""

  val hasSimilarities: Boolean
    get() = similarities.isNotBlank()

  fun setSimilarities(value: String)
  {
    similarities = value
  }

  /**
   * Same as [isInvitePlaceholder] (the people explorer's invite avatar).
   */
  var placeholder: Boolean
    get() = isInvitePlaceholder
    set(value)
    {
      isInvitePlaceholder = value
    }
}
