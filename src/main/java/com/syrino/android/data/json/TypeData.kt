package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * The kind of a search result, as the badge on it names it.
 */
class TypeData : JsonData()
{
  @SerializedName("id")
  @JvmField
  var id: String = ""

  @SerializedName("name")
  @JvmField
  var name: String = ""

  override fun isEmpty(): Boolean = name.isBlank()
}
