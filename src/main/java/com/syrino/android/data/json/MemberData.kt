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
}
