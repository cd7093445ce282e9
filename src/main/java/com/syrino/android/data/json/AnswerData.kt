package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * The member's answer to a poll or quiz question, as the server stored it.
 */
class AnswerData : JsonData()
{
  @SerializedName("id")
  @JvmField
  var id: Long = -1L

  @SerializedName("choice_id")
  @JvmField
  var choiceId: String = ""

  /**
   * The value given on a sliding-scale poll.
   */
  @SerializedName("value")
  @JvmField
  var value: Int = 0

  override fun isEmpty(): Boolean = id < 0L
}
