package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * What the network-creation onboarding offers: the creator categories to choose from.
 */
class OnboardingData : JsonData()
{
  @SerializedName("creator_categories")
  @JvmField
  var creatorCategories: List<CreatorCategoryData> = ArrayList()

  /**
   * One category a creator can describe their network with. A custom category takes the
   * creator's own text.
   */
  class CreatorCategoryData : JsonData()
  {
    @SerializedName("id")
    @JvmField
    var id: String = ""

    @SerializedName("title")
    @JvmField
    var title: String = ""

    @SerializedName("is_custom")
    @JvmField
    var isCustom: Boolean = false

    override fun isEmpty(): Boolean = id.isBlank()
  }

  override fun isEmpty(): Boolean = creatorCategories.isEmpty()
}
