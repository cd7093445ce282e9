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

  /**
   * Set (on the device only) while one of the set's prompts is being acted on, e.g. an
   * advertisement's link is opening; the feed keeps the card meanwhile.
   */
  @Transient
  @JvmField
  var isHandlingPrompt: Boolean = false

  fun markPromptAsHandling()
  {
    isHandlingPrompt = true
  }

  override fun isEmpty(): Boolean = prompts.isEmpty()
}
