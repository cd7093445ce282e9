package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * The signed-in member's progress through a course: how much is done, which items are completed
 * or still locked, and the item to continue with.
 */
class CourseProgressData : JsonData()
{
  @SerializedName("course_id")
  @JvmField
  var courseId: Long = -1L

  /**
   * Percentage of the course completed, 0 to 100.
   */
  @SerializedName("progress")
  @JvmField
  var progress: Int = 0

  @SerializedName("completed_post_ids")
  @JvmField
  var completedPostIds: List<Long> = ArrayList()

  @SerializedName("locked_post_ids")
  @JvmField
  var lockedPostIds: List<Long> = ArrayList()

  @SerializedName("current_post_id")
  @JvmField
  var currentPostId: Long = -1L

  /** Locked posts that unlock at a date: post id -> ISO 8601 unlock date. */
  @SerializedName("unlock_dates")
  @JvmField
  var unlockDates: Map<String, String> = HashMap()

  /** Where the item to continue with opens (a web or a deep link). */
  @SerializedName("current_post_link")
  @JvmField
  var currentPostLink: String = ""

  @SerializedName("is_completed")
  @JvmField
  var isCompleted: Boolean = false

  fun isPostCompleted(postId: Long): Boolean = postId in completedPostIds

  fun isPostLocked(postId: Long): Boolean = postId in lockedPostIds

  override fun isEmpty(): Boolean = courseId < 0L
}
