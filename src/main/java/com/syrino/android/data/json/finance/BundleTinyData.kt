package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * The least the server sends about a bundle: its id, name, the avatars of the spaces it opens and
 * whether the user can still buy it.
 */
open class BundleTinyData : JsonData()
{
  @SerializedName("id")
  var id: Long = -1L

  @SerializedName("name")
  var name: String = ""

  @SerializedName("avatar_urls")
  var avatarUrls: List<String> = ArrayList()

  @SerializedName("can_buy")
  var canBuy: Boolean = true

  override fun isEmpty(): Boolean = id < 0L
}
