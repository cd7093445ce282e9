package com.syrino.android.data.json.webui

import com.google.gson.annotations.SerializedName
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.JsonData

/**
 * A toast the web content asks the app to show, with its style ("success", "error", ...).
 */
class JSToastData : JsonData()
{
  @SerializedName("message")
  var messageText: String = ""

  @SerializedName("type")
  var type: String? = null

  val message: MNString
    get() = MNString.fromString(messageText)

  override fun isEmpty(): Boolean = messageText.isBlank()
}
