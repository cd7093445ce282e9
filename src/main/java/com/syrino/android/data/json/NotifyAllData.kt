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

  override fun isEmpty(): Boolean = false
}
