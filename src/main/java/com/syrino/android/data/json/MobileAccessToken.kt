package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * A mobile user access token (MUAT): a short-lived token that can be traded for a user token.
 */
class MobileAccessToken : JsonData()
{
  /**
   * The token as the server names it (User.fetchMobileUserAccessToken reads this name).
   */
  @SerializedName("access_token")
  @JvmField
  var access_token: String = ""

  /**
   * The same token under the name the session code uses.
   */
  val tokenString: String
    get() = access_token

  override fun isEmpty(): Boolean = access_token.isBlank()
}
