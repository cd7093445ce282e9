package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * What a member who may attend gets to join an event: the link to it (a Zoom or other meeting
 * link), given only to those let in.
 */
class EventPassData : JsonData()
{
  @SerializedName("external_event_link")
  @JvmField
  var externalEventLink: String = ""

  @SerializedName("meeting_id")
  @JvmField
  var meetingId: String = ""

  @SerializedName("meeting_password")
  @JvmField
  var meetingPassword: String = ""

  override fun isEmpty(): Boolean = externalEventLink.isBlank()
}
