/*
 * Holds what the server returns for joining a live space's video meeting: the meeting's endpoints
 * and this member's attendee seat with its join token, read by Gson from snake_case keys. Each
 * part counts as empty when its own id is blank, and the whole record is empty when either part
 * is.
 */
package com.syrino.android.features.live.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * The video meeting of a live space and this member's seat in it, as the meeting service
 * created them: what the video session needs to join.
 */
class ChimeMeetingData : JsonData() {
    /**
     * Starts as an empty MeetingData, so a response without this key leaves a part whose isEmpty()
     * is true rather than a missing object.
     */
    @SerializedName("meeting")
    @JvmField var meeting = MeetingData()

    @SerializedName("attendee")
    @JvmField var attendee = AttendeeData()

    class MeetingData : JsonData() {
        @SerializedName("meeting_id")
        @JvmField var meetingId: String = ""

        @SerializedName("external_meeting_id")
        @JvmField var externalMeetingId: String = ""

        @SerializedName("media_region")
        @JvmField var mediaRegion: String = ""

        @SerializedName("audio_host_url")
        @JvmField var audioHostUrl: String = ""

        @SerializedName("audio_fallback_url")
        @JvmField var audioFallbackUrl: String = ""

        @SerializedName("signaling_url")
        @JvmField var signalingUrl: String = ""

        @SerializedName("turn_control_url")
        @JvmField var turnControlUrl: String = ""

        override fun isEmpty(): Boolean = meetingId.isEmpty()
    }

    class AttendeeData : JsonData() {
        @SerializedName("attendee_id")
        @JvmField var attendeeId: String = ""

        @SerializedName("external_user_id")
        @JvmField var externalUserId: String = ""

        @SerializedName("join_token")
        @JvmField var joinToken: String = ""

        override fun isEmpty(): Boolean = attendeeId.isEmpty()
    }

    /**
     * Both ids are needed: with meeting_id set but attendee_id absent, attendee.isEmpty() is true,
     * so the record is empty.
     */
    override fun isEmpty(): Boolean = meeting.isEmpty() || attendee.isEmpty()
}
