package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import kotlin.jvm.JvmField

/**
 * A question a bundle or network asks people who request access.
 */
class RequestAccessQuestionData : JsonData()
{
  @SerializedName("id")
  @JvmField
  var id: Long = -1L

  @SerializedName("text")
  @JvmField
  var text: String = ""

  @SerializedName("required")
  @JvmField
  var isRequired: Boolean = false

  override fun isEmpty(): Boolean = id < 0L
}
