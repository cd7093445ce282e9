package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

/**
 * An event post: the post fields plus the event's kind, times (of the shown instance), place or
 * link, RSVP settings and counts, and its recurrence.
 */
class EventData : PostData()
{
  /**
   * The kind of event (see EventType), e.g. "local" or "zoom_meeting".
   */
  @SerializedName("event_type")
  @JvmField
  var eventType: String = ""

  @SerializedName("time_zone")
  @JvmField
  var timeZone: String = ""

  @SerializedName("current_instance")
  @JvmField
  var currentInstance: EventInstanceData = EventInstanceData()

  @SerializedName("upcoming_instances")
  @JvmField
  var upcomingInstances: List<EventInstanceData> = ArrayList()

  @SerializedName("is_recurring")
  @JvmField
  var isRecurring: Boolean = false

  @SerializedName("recurrence_rule_text")
  @JvmField
  var recurrenceRuleText: String = ""

  @SerializedName("has_previous_instance")
  @JvmField
  var hasPreviousInstance: Boolean = false

  @SerializedName("has_next_instance")
  @JvmField
  var hasNextInstance: Boolean = false

  /**
   * The lines of the event's address, the first being the place's name.
   */
  @SerializedName("location_data")
  @JvmField
  var locationData: List<String> = ArrayList()

  @SerializedName("external_event_link")
  @JvmField
  var externalEventLink: String = ""

  @SerializedName("event_link_name")
  @JvmField
  var eventLinkName: String = ""

  /**
   * The outside service the event runs on, when it is a custom type (AppConfig names it).
   */
  @SerializedName("external_event_type")
  @JvmField
  var externalEventType: String = ""

  @SerializedName("rsvp_enabled")
  @JvmField
  var rsvpEnabled: Boolean = false

  @SerializedName("rsvp_closed")
  @JvmField
  var rsvpClosed: Boolean = false

  @SerializedName("creator_only_rsvp")
  @JvmField
  var creatorOnlyRsvp: Boolean = false

  /**
   * Details (place, link) are hidden from members who have not answered yes.
   */
  @SerializedName("is_restricted")
  @JvmField
  var isRestricted: Boolean = false

  @SerializedName("has_event_pass")
  @JvmField
  var hasEventPass: Boolean = false

  @SerializedName("rsvp_yes_count")
  @JvmField
  var yesCount: Int = 0

  @SerializedName("rsvp_maybe_count")
  @JvmField
  var maybeCount: Int = 0

  @SerializedName("rsvp_no_count")
  @JvmField
  var noCount: Int = 0

  companion object
  {
    /**
     * The event of an instance, showing that instance.
     */
    @JvmStatic
    fun createFromInstance(instance: EventInstanceData): EventData = instance.event.also {
      it.currentInstance = instance
    }
  }
}
