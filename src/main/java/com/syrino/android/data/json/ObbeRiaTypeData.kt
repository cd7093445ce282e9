package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * One of the types the server offers for this feature, by id and display name.
 */
class ObbeRiaTypeData : JsonData()
{
  @SerializedName("id")
  @JvmField
  var id: String = ""

  @SerializedName("name")
  @JvmField
  var name: String = ""

  override fun isEmpty(): Boolean = id.isBlank()
}
