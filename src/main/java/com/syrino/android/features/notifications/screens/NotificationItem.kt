package com.syrino.android.features.notifications.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.syrino.android.data.json.NotificationData
import com.syrino.android.ui.compose.components.listitems.NotificationListItemComponent
import com.syrino.android.ui.compose.components.listitems.NotificationListItemModel

/**
 * One row of the notification list; a tap opens what the notification is about.
 */
@Composable
fun NotificationItem(notificationData: NotificationData, modifier: Modifier = Modifier) {
    NotificationListItemComponent(
        modifier = modifier,
        model = NotificationListItemModel.fromNotificationData(notificationData),
    )
}
