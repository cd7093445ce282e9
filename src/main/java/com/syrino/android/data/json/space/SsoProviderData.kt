package com.syrino.android.data.json.space

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import kotlin.jvm.JvmField

/**
 * The single sign-on provider a network uses: its name labels the sign-in choice, its links start
 * sign-in and registration, and its flags lock profile fields the provider owns.
 */
class SsoProviderData : JsonData()
{
  @SerializedName("name")
  @JvmField
  var name: String = ""

  @SerializedName("auth_link")
  @JvmField
  var authLink: String = ""

  @SerializedName("register_link")
  @JvmField
  var registerLink: String = ""

  /**
   * The avatar comes from the provider and cannot be edited in the app.
   */
  @SerializedName("lock_avatar")
  @JvmField
  var lockAvatar: Boolean = false

  /**
   * The short bio comes from the provider and cannot be edited in the app.
   */
  @SerializedName("lock_short_bio")
  @JvmField
  var lockShortBio: Boolean = false

  /**
   * Sign-in pages open in the in-app browser rather than the external one.
   */
  @SerializedName("use_in_app_browser")
  @JvmField
  var useInAppBrowser: Boolean = false

  override fun isEmpty(): Boolean = name.isBlank() && authLink.isBlank()
}
