/*
 * Turns a NotificationData record into the fixed model that a notification list row displays. Most
 * fields are copied straight across, and a default is supplied where the source value can be
 * missing.
 */
package com.syrino.android.ui.compose.components.listitems

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.AvatarShape
import com.syrino.android.data.json.NotificationData
import com.syrino.android.extensions.toMNString

data class NotificationListItemModel(
    val avatarUrl: String,
    val avatarShape: AvatarShape,
    val text: MNString,
    val timestamp: String,
    val isRead: Boolean,
    val onClick: () -> Unit = {},
) {
    companion object {
        /**
         * A null avatarShape falls back to CIRCLE. The click lambda captures notificationData, so
         * tapping a row calls handleClick on that row's own record.
         */
        fun fromNotificationData(notificationData: NotificationData): NotificationListItemModel {
            return NotificationListItemModel(
                avatarUrl = notificationData.avatarUrl,
                avatarShape = notificationData.avatarShape ?: AvatarShape.CIRCLE,
                text = notificationData.text.toMNString(),
                timestamp = notificationData.lastActivityAt,
                isRead = notificationData.isRead,
                onClick = { notificationData.handleClick() }
            )
        }
    }
}
