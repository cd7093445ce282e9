package com.syrino.android.app.notifications

import com.syrino.android.data.json.NotificationData
import java.util.function.UnaryOperator

/**
 * Gives each notification back marked as read (for List.replaceAll once all were marked read on
 * the server).
 */
class NotificationItemMarker : UnaryOperator<NotificationData> {
    override fun apply(item: NotificationData): NotificationData = item.copy(isRead = true)
}
