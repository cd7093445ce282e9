package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * A level of the network's ambassador programme: reached by referring [minimumReferral] members,
 * with its reward, badge image and colour.
 */
class AmbassadorLevelData : JsonData()
{
  @SerializedName("id")
  @JvmField
  var id: Long = -1L

  @SerializedName("name")
  @JvmField
  var name: String = ""

  @SerializedName("image_url")
  @JvmField
  var imageUrl: String = ""

  @SerializedName("reward")
  @JvmField
  var reward: String = ""

  @SerializedName("minimum_referral")
  @JvmField
  var minimumReferral: Int = 0

  /**
   * Hex colour string of the level's badge.
   */
  @SerializedName("background_color")
  @JvmField
  var backgroundColor: String = ""

  override fun isEmpty(): Boolean = id < 0L
}
