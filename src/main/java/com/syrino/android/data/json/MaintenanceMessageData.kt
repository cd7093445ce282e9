package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * The message shown while the service is under maintenance.
 */
class MaintenanceMessageData : JsonData()
{
  @SerializedName("message")
  @JvmField
  var message: String = ""

  override fun isEmpty(): Boolean = message.isBlank()
}
