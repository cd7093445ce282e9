package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * One choice of a poll or quiz question. In a quiz, [isCorrect] marks the right answer.
 */
class ChoiceData : JsonData()
{
  @SerializedName("id")
  @JvmField
  var id: String = ""

  @SerializedName("text")
  @JvmField
  var text: String = ""

  @SerializedName("is_correct")
  @JvmField
  var isCorrect: Boolean = false

  fun setText(text: String)
  {
    this.text = text
  }

  override fun isEmpty(): Boolean = id.isBlank()
}
