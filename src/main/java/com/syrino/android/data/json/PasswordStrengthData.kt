package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * How the server rates a password: the rating text shown under the field, its status (e.g.
 * "weak"), and whether it is too weak to be accepted.
 */
class PasswordStrengthData : JsonData()
{
  @SerializedName("strength")
  @JvmField
  var strength: String = ""

  @SerializedName("status")
  @JvmField
  var status: String = ""

  @SerializedName("reject")
  @JvmField
  var reject: Boolean = false

  override fun isEmpty(): Boolean = strength.isBlank() && status.isBlank()
}
