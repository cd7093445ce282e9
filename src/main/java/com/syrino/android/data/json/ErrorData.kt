package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * The body of an error response: the message to show and, when the error concerns a space, its id.
 */
class ErrorData : JsonData()
{
  @SerializedName("error")
  var error: String = ""

  @SerializedName("space_id")
  var spaceId: Long = -1L

  override fun isEmpty(): Boolean = error.isBlank()
}
