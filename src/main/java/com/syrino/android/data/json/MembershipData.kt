package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.constants.UserRole
import kotlin.jvm.JvmField

/**
 * A person's membership in the network: the badge shown by their name and their staff role, if
 * any.
 */
class MembershipData : JsonData()
{
  @SerializedName("badge")
  @JvmField
  var badge: String = ""

  @SerializedName("role")
  @JvmField
  var role: UserRole? = null

  override fun isEmpty(): Boolean = badge.isBlank() && role == null
}
