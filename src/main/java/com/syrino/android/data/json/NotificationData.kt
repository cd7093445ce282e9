/*
 * Immutable Gson-mapped notification whose defaults stand for missing values; an id of -1 or less
 * marks it empty, and handleClick passes its id to NotificationManager and its link to UrlUtil.
 */
package com.syrino.android.data.json

import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.features.notifications.NotificationManager
import com.google.gson.annotations.SerializedName
import com.syrino.android.data.constants.AvatarShape

data class NotificationData(
    @SerializedName("id")
    val id: Long = -1L,
    @SerializedName("text")
    val text: String = "",
    @SerializedName("avatar_url")
    val avatarUrl: String = "",
    @SerializedName("link", alternate = ["mobile_link"])
    val link: String = "",
    @SerializedName("is_read")
    val isRead: Boolean = false,
    @SerializedName("last_activity_at")
    val lastActivityAt: String = "",
    @SerializedName("avatar_shape")
    val avatarShape: AvatarShape? = null,
    )
  : JsonData()
{
  /**
   * Computed once from id at construction; e.g. the default id of -1 gives true and an id of 0
   * gives false.
   */
  private val isEmpty = id <= -1L

  override fun isEmpty(): Boolean = isEmpty

  /** Opens what the notification is about (its link) and marks it read. */
  fun handleClick()
  {
    NotificationManager.markNotificationAsRead(id, "click")
    UrlUtil.handleUrl(link)
  }
}
