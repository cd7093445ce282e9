package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * Whether notifications go out through one delivery channel (e.g. "email" or "push").
 */
class NotificationDeliveryData : JsonData()
{
  @SerializedName("id")
  @JvmField
  var id: String = ""

  @SerializedName("value")
  @JvmField
  var value: Boolean = false

  override fun isEmpty(): Boolean = id.isBlank()
}
