package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * The app link a shared (web) url resolves to.
 */
class LinkData : JsonData()
{
  @SerializedName("link")
  @JvmField
  var link: String = ""

  override fun isEmpty(): Boolean = link.isBlank()
}
