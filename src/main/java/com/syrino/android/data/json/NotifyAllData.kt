package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * How many more times a member may notify everyone in a space this period.
 */
class NotifyAllData : JsonData()
{
  @SerializedName("count")
  @JvmField
  var count: Int = 0

  /** The count as shown to the member. */
  val humanCount: String
    get() = count.toString()

  override fun isEmpty(): Boolean = false
}
