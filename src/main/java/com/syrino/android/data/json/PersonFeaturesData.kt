package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * The settings a person has switched on for themselves; others read privateChat to know whether
 * they may start a private chat with them.
 */
class PersonFeaturesData : JsonData()
{
  @SerializedName("private_chat")
  @JvmField
  var privateChat: Boolean = false

  @SerializedName("enable_gif_autoplay")
  @JvmField
  var enableGifAutoplay: Boolean = false

  @SerializedName("show_muted_conversations")
  @JvmField
  var showMutedConversations: Boolean = false

  @SerializedName("show_only_private_conversations")
  @JvmField
  var showOnlyPrivateConversations: Boolean = false

  @SerializedName("gamification_streaks_public_calendar")
  @JvmField
  var gamificationStreaksPublicCalendar: Boolean = false

  override fun isEmpty(): Boolean = false
}
