package com.syrino.android.data.json.space

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import kotlin.jvm.JvmField

/**
 * The single sign-on provider a network uses; its name labels the sign-in choice.
 */
class SsoProviderData : JsonData()
{
  @SerializedName("name")
  @JvmField
  var name: String = ""

  override fun isEmpty(): Boolean = name.isBlank()
}
