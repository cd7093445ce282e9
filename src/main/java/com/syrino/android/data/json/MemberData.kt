package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.ui.utils.DialogUtil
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
   * Opens the private (pair) conversation with this member.
   */
  fun openPrivateChat()
  {
    PairConversationDetailFragment.launchForMember(this)
  }

  /**
   * Follows this member, or unfollows them when the signed-in user already follows them; the
   * user's follow list is updated once the request succeeds and [onDone] runs after it either way.
   */
  fun handleFollowClicked(onDone: () -> Unit)
  {
    val memberId = id
    if (User.current().hasFollowedMember(memberId))
    {
      NetworkPresenter.unFollowUser(
        FragmentNavigator.subscriptionHandler,
        memberId,
        {
          User.current().toggleMemberFollow(memberId, false)
          onDone()
        },
        { onDone() }
      )
    }
    else
    {
      NetworkPresenter.followUser(
        FragmentNavigator.subscriptionHandler,
        memberId,
        {
          User.current().toggleMemberFollow(memberId, true)
          onDone()
        },
        { onDone() }
      )
    }
  }

  /**
   * Shows the member's more menu (follow, video chat, share profile, more) for the current network.
   */
  fun handleMoreMenuClicked()
  {
    DialogUtil.showMemberMoreOptions(Person.create(this), Network.current().id, MNConsumer { })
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
