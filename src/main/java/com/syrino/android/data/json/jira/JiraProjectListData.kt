package com.syrino.android.data.json.jira

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import kotlin.jvm.JvmField

/**
 * The bug tracker's projects a report may be filed in.
 */
class JiraProjectListData : JsonData()
{
  @SerializedName("values")
  @JvmField
  var projects: List<JiraObjectData> = ArrayList()

  override fun isEmpty(): Boolean = projects.isEmpty()
}
