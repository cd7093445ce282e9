package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * How strong the server rates a password: a score, and whether it is too weak to be accepted.
 */
class PasswordStrengthData : JsonData()
{
  /**
   * 0 (very weak) to 4 (very strong).
   */
  @SerializedName("strength")
  @JvmField
  var strength: Int = -1

  @SerializedName("reject")
  @JvmField
  var reject: Boolean = false

  override fun isEmpty(): Boolean = strength < 0
}
