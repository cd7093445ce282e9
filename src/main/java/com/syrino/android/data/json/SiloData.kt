package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * A custom name a space gives to a role or content kind (its "silo"), in singular and plural,
 * e.g. "Coach" / "Coaches" for hosts.
 */
class SiloData : JsonData()
{
  enum class SiloPart
  {
    SINGULAR,
    PLURAL,
  }

  @SerializedName("name")
  @JvmField
  var name: String = ""

  @SerializedName("plural_name")
  @JvmField
  var pluralName: String = ""

  /**
   * The plural falls back to the singular name when the space gave none.
   */
  fun getSiloPart(part: SiloPart): String = when (part)
  {
    SiloPart.SINGULAR -> name
    SiloPart.PLURAL -> pluralName.ifBlank { name }
  }

  override fun isEmpty(): Boolean = name.isBlank()
}
