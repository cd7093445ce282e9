/*
 * Carries one realtime notice about an attendee of a live space; the realtime event classes
 * deserialize the channel's JSON into it and hand it, with the event name, to the live space's
 * updateFromRealtime. When the attendee id is missing, LiveSpeakerTile falls back to the member's
 * id.
 */
package com.syrino.android.features.live.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.features.live.constants.LiveBroadcastRole

/**
 * Realtime notice about one attendee of a live space (joined, left, promoted, demoted,
 * rejected), with the space's new counts.
 */
class LiveVideoAttendeeUpdateData : JsonData() {
    /**
     * An attendee id of -1 (absent) or 0 makes the notice empty.
     */
    @SerializedName("attendee_id")
    @JvmField var attendeeId: Long = -1

    @SerializedName("live_space_id")
    @JvmField var liveSpaceId: Long = -1

    @SerializedName("user")
    @JvmField var user = PersonThinData()

    @SerializedName("role")
    @JvmField var role: LiveBroadcastRole = LiveBroadcastRole.VIEWER

    @SerializedName("user_first_name")
    @JvmField var userFirstName: String = ""

    @SerializedName("attendee_count")
    @JvmField var attendeeCount: Int = 0

    @SerializedName("remaining_invites_count")
    @JvmField var remainingInvitesCount: Int = 0

    @SerializedName("realtime_message_uuid")
    @JvmField var realtimeMessageUuid: String = ""

    fun isSpeaker(): Boolean = role == LiveBroadcastRole.SPEAKER

    override fun isEmpty(): Boolean = attendeeId <= 0
}
