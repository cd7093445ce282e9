package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * A name the server suggests for the network being created.
 */
class NameSuggestionData : JsonData()
{
  @SerializedName("name")
  @JvmField
  var name: String = ""

  override fun isEmpty(): Boolean = name.isBlank()
}
