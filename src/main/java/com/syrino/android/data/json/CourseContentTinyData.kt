package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * One item of a course's table of contents: an overview, a section (with its lessons nested), a
 * lesson or a quiz. [promptType] says which. Whether a section is shown expanded is kept on the
 * device only.
 */
class CourseContentTinyData : JsonData()
{
  @SerializedName("id")
  var id: Long = -1L

  @SerializedName("title")
  var title: String = ""

  @SerializedName("simple_text")
  var simpleText: String = ""

  @SerializedName("main_image_url")
  var mainImageUrl: String = ""

  /**
   * "course_overview", "course_section", "course_lesson" or "course_quiz".
   */
  @SerializedName("prompt_type")
  var promptType: String = ""

  @SerializedName("is_video")
  var hasVideo: Boolean = false

  /** Non-members may open this item as a preview. */
  @SerializedName("is_preview_enabled")
  var isPreviewEnabled: Boolean = false

  @SerializedName("nested_lessons")
  var nestedLessons: List<CourseContentTinyData> = ArrayList()

  @Transient
  private var expanded: Boolean = false

  fun isOverview(): Boolean = promptType == "course_overview"

  fun isSection(): Boolean = promptType == "course_section"

  fun isLesson(): Boolean = promptType == "course_lesson"

  fun isQuiz(): Boolean = promptType == "course_quiz"

  fun isVideo(): Boolean = hasVideo

  fun hasChildren(): Boolean = nestedLessons.isNotEmpty()

  fun isExpanded(): Boolean = expanded

  fun setExpanded(expanded: Boolean)
  {
    this.expanded = expanded
  }

  override fun isEmpty(): Boolean = id < 0L
}
