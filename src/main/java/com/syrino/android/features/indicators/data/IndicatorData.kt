package com.syrino.android.features.indicators.data

import com.google.gson.annotations.SerializedName

/**
 * Activity of the current user in one space, as the indicators endpoint reports it.
 */
class IndicatorData {
    @SerializedName("space_id")
    var spaceId: Long = -1

    @SerializedName("last_seen_feed_ids")
    var lastSeenFeedIds: List<String> = emptyList()

    @SerializedName("top_feed_ids")
    var topFeedIds: List<String> = emptyList()

    @SerializedName("has_new_events")
    var hasNewEvents: Boolean = false

    @SerializedName("has_new_coursework")
    var hasNewCoursework: Boolean = false

    @SerializedName("unread_message_count")
    var unreadMessageCount: Int = 0
}
