package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * An application token the server issued to this installation.
 */
class AppTokenData : JsonData()
{
  @SerializedName("api_token")
  @JvmField
  var tokenString: String = ""

  override fun isEmpty(): Boolean = tokenString.isBlank()
}
