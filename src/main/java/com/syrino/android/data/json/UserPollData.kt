/*
 * Gson fills these fields from snake_case keys; fromAnswerData builds one by copying an answer's
 * choice and value under a given post id.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

/**
 * Which choice the member picked on a poll or quiz question (the post).
 */
class UserPollData : JsonData()
{
  @SerializedName("post_id")
  @JvmField
  var postId: Long = -1L

  @SerializedName("choice_id")
  @JvmField
  var choiceId: String = ""

  @SerializedName("value")
  @JvmField
  var value: Int = 0

  /**
   * The default -1 post id marks a record with no post as empty.
   */
  override fun isEmpty(): Boolean = postId < 0L

  companion object
  {
    @JvmStatic
    fun fromAnswerData(postId: Long, answer: AnswerData): UserPollData = UserPollData().apply {
      this.postId = postId
      choiceId = answer.choiceId
      value = answer.value
    }
  }
}
