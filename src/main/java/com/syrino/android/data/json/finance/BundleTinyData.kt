package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import kotlin.jvm.JvmField

/**
 * The least the server sends about a bundle: its id, name, the avatars of the spaces it opens and
 * whether the user can still buy it.
 */
open class BundleTinyData : JsonData()
{
  @SerializedName("id")
  @JvmField
  var id: Long = -1L

  @SerializedName("name")
  @JvmField
  var name: String = ""

  @SerializedName("avatar_urls")
  @JvmField
  var avatarUrls: List<String> = ArrayList()

  @SerializedName("can_buy")
  @JvmField
  var canBuy: Boolean = true

  override fun isEmpty(): Boolean = id < 0L
}
