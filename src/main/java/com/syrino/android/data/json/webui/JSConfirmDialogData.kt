package com.syrino.android.data.json.webui

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import kotlin.jvm.JvmField

/**
 * A yes/no question the web content asks the app to put to the user; blank button titles use the
 * app's default labels.
 */
class JSConfirmDialogData : JsonData()
{
  @SerializedName("title")
  @JvmField
  var title: String = ""

  @SerializedName("message")
  @JvmField
  var message: String = ""

  @SerializedName("confirm_title")
  @JvmField
  var confirmTitle: String = ""

  @SerializedName("reject_title")
  @JvmField
  var rejectTitle: String = ""

  override fun isEmpty(): Boolean = title.isBlank() && message.isBlank()
}
