package com.syrino.android.data.json.space

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.AmbassadorLevelData
import com.syrino.android.data.json.JsonData
import kotlin.jvm.JvmField

/**
 * A network's ambassador (referral) programme: whether it is on, how it is presented, its colour
 * and its levels.
 */
class AmbassadorProgramData : JsonData()
{
  @SerializedName("title")
  @JvmField
  var title: String = ""

  @SerializedName("description")
  @JvmField
  var description: String = ""

  @SerializedName("image_url")
  @JvmField
  var imageUrl: String = ""

  /**
   * Hex colour string, e.g. "#FFAA00".
   */
  @SerializedName("color")
  @JvmField
  var color: String = ""

  @SerializedName("enabled")
  @JvmField
  var isEnabled: Boolean = false

  /**
   * The levels members reach by referring others, lowest first.
   */
  @SerializedName("levels")
  @JvmField
  var levels: List<AmbassadorLevelData> = ArrayList()

  override fun isEmpty(): Boolean = title.isBlank() && levels.isEmpty()
}
