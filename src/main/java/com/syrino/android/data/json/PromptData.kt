package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.time.TimeKeeper
import kotlin.jvm.JvmField

/**
 * One prompt card of a prompt set in the feed: a profile-builder step, an advertisement, a row of
 * suggested members or a discovery group. [type] says which. Advertisements also keep, on the
 * device only, how long they were on screen.
 */
class PromptData : JsonData()
{
  @SerializedName("id")
  @JvmField
  var id: String = ""

  /**
   * "profile_builder", "advertisement", "suggested_members" or "discovery".
   */
  @SerializedName("type")
  @JvmField
  var type: String = ""

  /**
   * The profile item a profile-builder prompt asks for (see PromptItem).
   */
  @SerializedName("item")
  @JvmField
  var item: String = ""

  @SerializedName("item_type_text")
  @JvmField
  var itemTypeText: String = ""

  @SerializedName("label")
  @JvmField
  var labelText: String = ""

  @SerializedName("more_link")
  @JvmField
  var moreLink: String = ""

  @SerializedName("link")
  @JvmField
  var link: String = ""

  @SerializedName("items")
  @JvmField
  var items: List<SearchResultData> = ArrayList()

  @SerializedName("completion_subtitle")
  @JvmField
  var completionSubtitle: String = ""

  @SerializedName("completion_empty_subtitle")
  @JvmField
  var completionEmptySubtitle: String = ""

  /** The member already did what the prompt asks (e.g. set a location). */
  @SerializedName("is_completed")
  @JvmField
  var isCompleted: Boolean = false

  @SerializedName("advertisement_id")
  @JvmField
  var advertisementId: String = ""

  @Transient
  private var startImpressionTime: Long = NO_TIME

  @Transient
  private var endImpressionTime: Long = NO_TIME

  val label: MNString
    get() = MNString.fromString(labelText)

  fun isAnyType(vararg types: String): Boolean = type in types

  /**
   * Opens the mini-bio editor for this prompt; the editor saves the bio on the server itself.
   */
  fun openBioEditor()
  {
    com.syrino.android.features.profile.screens.AddMiniBioFragment().apply {
      setPrompt(this@PromptData)
      setSaveOnServer(true)
    }.show()
  }

  /**
   * Marks when the prompt came into view; a start already running is kept.
   */
  fun setStartImpressionTime(time: Long)
  {
    if (startImpressionTime == NO_TIME || endImpressionTime != NO_TIME)
    {
      startImpressionTime = time
      endImpressionTime = NO_TIME
    }
  }

  /**
   * Marks when the prompt left the view.
   */
  fun setEndImpression()
  {
    if (startImpressionTime != NO_TIME && endImpressionTime == NO_TIME)
    {
      endImpressionTime = TimeKeeper.getInstance().serverTimeMillis
    }
  }

  /**
   * How long, in milliseconds, the prompt has been (or was last) on screen; 0 if never seen.
   */
  fun getImpressionDelta(): Long
  {
    if (startImpressionTime == NO_TIME) return 0L
    val end = if (endImpressionTime == NO_TIME) TimeKeeper.getInstance().serverTimeMillis else endImpressionTime
    return end - startImpressionTime
  }

  override fun isEmpty(): Boolean = id.isBlank()

  companion object
  {
    private const val NO_TIME = -1L
  }
}
