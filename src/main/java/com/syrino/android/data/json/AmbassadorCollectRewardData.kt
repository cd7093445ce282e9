package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * An ambassador level the member reached, with the hosts' message about collecting its reward.
 */
class AmbassadorCollectRewardData : JsonData()
{
  @SerializedName("id")
  @JvmField
  var id: Long = -1L

  @SerializedName("host_message")
  @JvmField
  var hostMessage: String = ""

  override fun isEmpty(): Boolean = id < 0L
}
