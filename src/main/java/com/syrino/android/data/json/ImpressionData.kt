package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * When an advertisement counts as seen: how much of it must be visible (or may be hidden), for
 * how long, and how often impressions are recorded.
 */
class ImpressionData : JsonData()
{
  @SerializedName("visible_percentage")
  @JvmField
  var visiblePercentage: Double = 0.0

  @SerializedName("hidden_percentage")
  @JvmField
  var hiddenPercentage: Double = 0.0

  /**
   * Milliseconds an advertisement must stay on screen to count.
   */
  @SerializedName("transition_time")
  @JvmField
  var transitionTime: Long = 0L

  /**
   * Milliseconds between two recordings of the impressions.
   */
  @SerializedName("record_interval")
  @JvmField
  var recordInterval: Long = 0L

  override fun isEmpty(): Boolean = recordInterval <= 0L
}
