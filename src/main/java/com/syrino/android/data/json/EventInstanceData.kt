package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * One occurrence of an event (a recurring event has many): its times, the token ([index]) that
 * names it, and the event it belongs to.
 */
class EventInstanceData : JsonData()
{
  /**
   * Key of the instance, e.g. for the user's RSVP per instance.
   */
  @SerializedName("id")
  @JvmField
  var id: String = ""

  /**
   * Token of the instance the server takes to fetch this, the next or the previous instance.
   */
  @SerializedName("index")
  @JvmField
  var index: String = ""

  @SerializedName("starts_at")
  @JvmField
  var startsAt: String = ""

  @SerializedName("ends_at")
  @JvmField
  var endsAt: String = ""

  // Made on first read: an EventData makes an EventInstanceData (its current instance), so making one here at
  // construction would recurse without end.
  @SerializedName("event")
  private var eventData: EventData? = null

  var event: EventData
    get() = eventData ?: EventData().also { eventData = it }
    set(value) { eventData = value }

  override fun isEmpty(): Boolean = index.isBlank() && id.isBlank()
}
