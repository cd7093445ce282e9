package com.syrino.android.data.json.space

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import com.syrino.android.data.json.MemberData
import kotlin.jvm.JvmField

/**
 * A group of members the server put together for the people explorer (members who share an
 * answer), with its title and the members in it.
 */
class GeneratedSegmentData : JsonData()
{
  @SerializedName("id")
  @JvmField
  var id: Long = -1L

  @SerializedName("title")
  @JvmField
  var title: String = ""

  @SerializedName("members")
  @JvmField
  var members: List<MemberData> = ArrayList()

  override fun isEmpty(): Boolean = members.isEmpty()
}
