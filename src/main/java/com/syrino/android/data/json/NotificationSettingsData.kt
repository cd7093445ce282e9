package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * One notification switch: a kind of notification of the network, or a space's notifications
 * (then [id] is the space id as text).
 */
class NotificationSettingsData : JsonData()
{
  @SerializedName("id")
  @JvmField
  var id: String = ""

  @SerializedName("label")
  @JvmField
  var label: String = ""

  @SerializedName("description")
  @JvmField
  var description: String = ""

  @SerializedName("value")
  @JvmField
  var value: Boolean = false

  override fun isEmpty(): Boolean = id.isBlank()
}
