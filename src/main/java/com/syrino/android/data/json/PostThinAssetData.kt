/*
 * Maps one quiz question from server JSON: its id, title, answer choices and picture url. A
 * negative id, which is the default, marks it as empty, and toAttachment turns the picture url
 * into an attachment.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.features.media.attachments.BaseAttachment
import com.syrino.android.features.media.attachments.EmptyAttachment
import com.syrino.android.features.media.attachments.image.ImageAttachment
import kotlin.jvm.JvmField

/**
 * A question of a quiz: its title, choices and picture.
 */
class PostThinAssetData : JsonData()
{
  @SerializedName("id")
  @JvmField
  var id: Long = -1L

  @SerializedName("title")
  @JvmField
  var title: String = ""

  @SerializedName("choices")
  @JvmField
  var choices: List<ChoiceData> = ArrayList()

  @SerializedName("main_image_url")
  @JvmField
  var mainImageUrl: String = ""

  /**
   * A blank url gives an EmptyAttachment instead of an image attachment, so callers can check the
   * attachment's type to see whether the question has a picture.
   */
  fun toAttachment(): BaseAttachment =
    if (mainImageUrl.isNotBlank()) ImageAttachment.create(mainImageUrl) else EmptyAttachment()

  override fun isEmpty(): Boolean = id < 0L
}
