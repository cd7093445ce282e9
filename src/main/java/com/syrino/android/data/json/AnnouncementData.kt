package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * An announcement the hosts sent to the members, opened from a link.
 */
class AnnouncementData : JsonData()
{
  @SerializedName("id")
  @JvmField
  var id: Long = -1L

  @SerializedName("title")
  @JvmField
  var title: String = ""

  @SerializedName("text")
  @JvmField
  var text: String = ""

  @SerializedName("created_at")
  @JvmField
  var createdAt: String = ""

  @SerializedName("creator")
  @JvmField
  var creator: MemberData = MemberData()

  override fun isEmpty(): Boolean = id < 0L
}
