package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * An access token LinkedIn issued after sign-in, and its lifetime in seconds.
 */
class LinkedInTokenData : JsonData()
{
  @SerializedName("access_token")
  @JvmField
  var token: String = ""

  @SerializedName("expires_in")
  @JvmField
  var expiresIn: Long = 0L

  override fun isEmpty(): Boolean = token.isBlank()
}
