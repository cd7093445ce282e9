package com.syrino.android.data.json.webui.payloads

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import kotlin.jvm.JvmField

/**
 * What the web calendar sends back when the user picked an event occurrence: the instance to show.
 */
class ReturnToAppCalendarData : JsonData()
{
  @SerializedName("instance_index")
  @JvmField
  var instanceIndex: String = ""

  override fun isEmpty(): Boolean = instanceIndex.isBlank()
}
