package com.syrino.android.features.indicators.data

import com.google.gson.annotations.SerializedName

/**
 * Unread counts of one of the user's networks, shown in the network switcher.
 */
class NetworkSwitcherIndicatorData {
    @SerializedName("network_id")
    var networkId: Long = -1

    @SerializedName("unread_message_count")
    var unreadMessageCount: Int = 0

    @SerializedName("unread_notification_count")
    var unreadNotificationCount: Int = 0
}
