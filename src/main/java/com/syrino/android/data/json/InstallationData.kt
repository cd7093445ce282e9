package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * This installation as the server knows it: the push device token and its realtime channel.
 */
class InstallationData : JsonData()
{
  @SerializedName("device_token")
  @JvmField
  var deviceToken: String = ""

  @SerializedName("channel_name")
  @JvmField
  var channelName: String = ""

  override fun isEmpty(): Boolean = deviceToken.isBlank() && channelName.isBlank()
}
