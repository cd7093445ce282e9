package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.constants.SpacePrivacy
import kotlin.jvm.JvmField

/**
 * A tag of a post as the server sends it: the space (network or SolmeBex) the post lives in, or a
 * content type. A post is moved by sending one of these back in its "tags".
 */
class TagData : JsonData()
{
  @SerializedName("id")
  @JvmField
  var id: Long = -1L

  @SerializedName("name")
  @JvmField
  var name: String = ""

  /**
   * The kind of tag: "Network" or "SolmeBex" for spaces, or a content type such as "Event".
   */
  @SerializedName("type")
  @JvmField
  var type: String = ""

  @SerializedName("avatar_url")
  @JvmField
  var avatarUrl: String = ""

  @SerializedName("privacy")
  @JvmField
  var privacy: SpacePrivacy = SpacePrivacy.PUBLIC

  @SerializedName("theme")
  @JvmField
  var theme: ThemeData = ThemeData()

  @SerializedName("override_theme")
  @JvmField
  var overrideTheme: ThemeData = ThemeData()

  @SerializedName("is_member")
  @JvmField
  var isMember: Boolean = false

  @SerializedName("is_host")
  @JvmField
  var isHost: Boolean = false

  @SerializedName("is_moderator")
  @JvmField
  var isModerator: Boolean = false

  @SerializedName("joinable")
  @JvmField
  var isJoinable: Boolean = false

  @SerializedName("explorable")
  @JvmField
  var isExplorable: Boolean = false

  @SerializedName("access_gated")
  @JvmField
  var isAccessGated: Boolean = false

  @SerializedName("read_only")
  @JvmField
  var isReadOnly: Boolean = false

  @SerializedName("can_create_content")
  @JvmField
  var canCreateContent: Boolean = false

  /**
   * Hidden tags travel with the post but are never drawn.
   */
  @SerializedName("is_visible")
  @JvmField
  var isVisible: Boolean = true

  /**
   * A tag the composer adds for display only; it is left out when the post is sent.
   */
  @SerializedName("is_client_side_only")
  @JvmField
  var isClientSideOnly: Boolean = false

  /**
   * The tab of the tagged space a tap opens (-1: the space's default tab).
   */
  @SerializedName("tab_id")
  @JvmField
  var tabId: Long = -1L

  @SerializedName("enabled_features")
  @JvmField
  var enabledFeatures: MutableMap<String, Boolean> = mutableMapOf()

  override fun isEmpty(): Boolean = id < 0L
}
