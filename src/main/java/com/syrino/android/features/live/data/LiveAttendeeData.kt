/*
 * Pairs a member's record with their broadcast role, which stays VIEWER when the key is absent;
 * the entry counts as empty when the member id is zero or negative.
 */
package com.syrino.android.features.live.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.features.live.constants.LiveBroadcastRole

/**
 * A member in a live space, with their role in the broadcast.
 */
class LiveAttendeeData : JsonData() {
    @SerializedName("user")
    @JvmField var user = PersonThinData()

    @SerializedName("role")
    @JvmField var role: LiveBroadcastRole = LiveBroadcastRole.VIEWER

    val isSpeaker: Boolean
        get() = role == LiveBroadcastRole.SPEAKER

    override fun isEmpty(): Boolean = user.id <= 0
}
