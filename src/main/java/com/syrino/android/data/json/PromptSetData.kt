package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * A set of prompts shown together as one swipeable feed card. The list is mutable because dismissed
 * prompts are removed from it in place.
 */
class PromptSetData : JsonData()
{
  @SerializedName("id")
  @JvmField
  var id: String = ""

  @SerializedName("prompts")
  @JvmField
  var prompts: MutableList<PromptData> = ArrayList()

  override fun isEmpty(): Boolean = prompts.isEmpty()
}
