package com.syrino.android.data.json.webui

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import kotlin.jvm.JvmField

/**
 * A web domain the network opens inside the app rather than in the browser, and for which part of
 * the app ([scope]).
 */
class InAppDomainData : JsonData()
{
  @SerializedName("domain")
  @JvmField
  var domain: String = ""

  @SerializedName("scope")
  @JvmField
  var scope: String = ""

  override fun isEmpty(): Boolean = domain.isBlank()
}
