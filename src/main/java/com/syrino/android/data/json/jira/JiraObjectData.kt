package com.syrino.android.data.json.jira

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import kotlin.jvm.JvmField

/**
 * An object the bug tracker (Jira) created: an issue or an attachment, known by id and key.
 */
class JiraObjectData : JsonData()
{
  @SerializedName("id")
  @JvmField
  var id: String = ""

  @SerializedName("key")
  @JvmField
  var key: String = ""

  @SerializedName("self")
  @JvmField
  var self: String = ""

  override fun isEmpty(): Boolean = id.isBlank() && key.isBlank()
}
