package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * A request to join a space, waiting for the hosts.
 */
class SpaceRequestData : JsonData()
{
  @SerializedName("id")
  @JvmField
  var id: Long = -1L

  @SerializedName("space_id")
  @JvmField
  var spaceId: Long = -1L

  @SerializedName("status")
  @JvmField
  var status: String = ""

  override fun isEmpty(): Boolean = id < 0L
}
