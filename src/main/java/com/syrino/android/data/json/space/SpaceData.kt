package com.syrino.android.data.json.space

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import com.syrino.android.data.json.ThemeData
import kotlin.jvm.JvmField

/**
 * What every kind of space the server sends has: its id, name, theme and timestamps. Each kind
 * adds its own fields in its subclass.
 */
open class SpaceData : JsonData()
{
  @SerializedName("id")
  @JvmField
  var id: Long = -1L

  @SerializedName("name")
  @JvmField
  var name: String = ""

  @SerializedName("theme")
  @JvmField
  var theme: ThemeData = ThemeData()

  @SerializedName("created_at")
  @JvmField
  var createdAt: String = ""

  @SerializedName("updated_at")
  @JvmField
  var updatedAt: String = ""

  override fun isEmpty(): Boolean = id < 0L
}
