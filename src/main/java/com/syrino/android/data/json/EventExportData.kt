package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * An event prepared for the device calendar: title, description, place and times in epoch
 * milliseconds.
 */
class EventExportData : JsonData()
{
  @SerializedName("title")
  @JvmField
  var title: String = ""

  @SerializedName("description")
  @JvmField
  var description: String = ""

  @SerializedName("location")
  @JvmField
  var location: String = ""

  @SerializedName("starts_at")
  @JvmField
  var startsAt: Long = 0L

  @SerializedName("ends_at")
  @JvmField
  var endsAt: Long = 0L

  @SerializedName("recurrence_rule")
  @JvmField
  var recurrenceRule: String = ""

  override fun isEmpty(): Boolean = title.isBlank()
}
