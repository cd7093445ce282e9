package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.app.models.spaces.SolmeBexImpl
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.features.flexspaces.data.SolmeBexData
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

/**
 * One item of a feed as the server sends it: a post, a prompt set or a space, with the story line
 * ("X commented ...") and when the action happened.
 */
class FeedData : JsonData()
{
  @SerializedName("id")
  @JvmField
  var id: Long = -1L

  @SerializedName("post")
  @JvmField
  var post: PostData = PostData()

  @SerializedName("prompt_set")
  @JvmField
  var promptSet: PromptSetData = PromptSetData()

  @SerializedName("space")
  @JvmField
  var spaceData: SolmeBexData = SolmeBexData()

  @SerializedName("story")
  @JvmField
  var story: String = ""

  @SerializedName("action_at")
  @JvmField
  var actionAt: String = ""

  val postId: Long
    get() = post.id

  val firstPrompt: PromptData
    get() = promptSet.prompts.firstOrNull() ?: PromptData()

  /**
   * The space this item shows, taken from the space cache when it is there; Space.EMPTY for an
   * item that is no space.
   */
  val space: Space
    get() = when
    {
      spaceData.isEmpty() -> Space.EMPTY
      else -> Spaces.get(spaceData.id) ?: Spaces.cache(SolmeBexImpl(spaceData))
    }

  override fun isEmpty(): Boolean = post.isEmpty() && promptSet.isEmpty() && spaceData.isEmpty()

  companion object
  {
    @JvmStatic
    fun fromPostData(post: PostData): FeedData = FeedData().apply {
      id = post.id
      this.post = post
    }
  }
}
