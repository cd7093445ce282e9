package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

/**
 * A member's introduction: the introduction post's id and its text.
 */
class IntroductionData : JsonData()
{
  @SerializedName("id")
  @JvmField
  var id: Long = -1L

  @SerializedName("text")
  @JvmField
  var text: String = ""

  fun setText(text: String)
  {
    this.text = text
  }

  override fun isEmpty(): Boolean = text.isBlank()

  companion object
  {
    /**
     * The introduction a just-created introduction post makes.
     */
    @JvmStatic
    fun fromPost(post: PostData): IntroductionData = IntroductionData().apply {
      id = post.id
      text = post.text
    }
  }
}
