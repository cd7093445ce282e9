/*
 * Parsed from a space channel's user_joined message. The listener reloads the space only when both
 * ids match its space and the current member.
 */
package com.syrino.android.features.flexspaces.data.pusher

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * Realtime notice that a member joined a space.
 */
class UserJoinedSpaceEventData : JsonData() {
    @SerializedName(value = "space_id")
    var spaceId: Long = -1

    @SerializedName(value = "user_id")
    var userId: Long = -1

    override fun isEmpty(): Boolean = spaceId < 0L
}
