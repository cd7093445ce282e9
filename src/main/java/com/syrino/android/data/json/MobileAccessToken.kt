package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * A mobile user access token (MUAT): a short-lived token that can be traded for a user token.
 */
class MobileAccessToken : JsonData()
{
  @SerializedName("token")
  @JvmField
  var tokenString: String = ""

  override fun isEmpty(): Boolean = tokenString.isBlank()
}
