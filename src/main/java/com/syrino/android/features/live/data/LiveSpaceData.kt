/*
 * Mirrors the server's record of one live space, read by Gson from snake_case keys. Each default
 * marks a field the response left out: ids of -1, empty strings, zero counts and ratio, empty
 * theme, creator and tag records. Emptiness rests on the id alone, so a record with a name but id
 * -1 still counts as empty.
 */
package com.syrino.android.features.live.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.PersonTinyData
import com.syrino.android.data.json.TagData
import com.syrino.android.data.json.ThemeData

/**
 * A live space: a live video broadcast inside a space, with its audience and state.
 */
class LiveSpaceData : JsonData() {
    @SerializedName("id")
    @JvmField var id: Long = -1

    @SerializedName("name")
    @JvmField var name: String = ""

    @SerializedName("description")
    @JvmField var description: String = ""

    @SerializedName("location")
    @JvmField var location: String = ""

    @SerializedName("url")
    @JvmField var url: String = ""

    @SerializedName("theme")
    @JvmField var theme = ThemeData()

    @SerializedName("channel_name")
    @JvmField var channelName: String = ""

    /**
     * Counts the hosts too: LiveBroadcast.hasViewers compares it with host_count, so 5 members and
     * 2 hosts means there are viewers, while 2 and 2 means none.
     */
    @SerializedName("member_count")
    @JvmField var memberCount: Int = 0

    @SerializedName("host_count")
    @JvmField var hostCount: Int = 0

    @SerializedName("is_transmitting")
    @JvmField var isTransmitting: Boolean = false

    @SerializedName("is_recording")
    @JvmField var isRecording: Boolean = false

    @SerializedName("creator_id")
    @JvmField var creatorId: Long = -1

    @SerializedName("creator")
    @JvmField var creator = PersonTinyData()

    @SerializedName("viewers")
    @JvmField var viewers: List<PersonThinData> = emptyList()

    /**
     * Timestamps are kept as the strings sent; nothing here parses them.
     */
    @SerializedName("created_at")
    @JvmField var createdAt: String = ""

    @SerializedName("updated_at")
    @JvmField var updatedAt: String = ""

    @SerializedName("last_activity_at")
    @JvmField var lastActivityAt: String = ""

    @SerializedName("remaining_invites_count")
    @JvmField var remainingInvitesCount: Int = 0

    /**
     * 0f means no ratio was given, the same default LiveSpaceBody sends.
     */
    @SerializedName("aspect_ratio")
    @JvmField var aspectRatio: Float = 0f

    @SerializedName("parent_tag")
    @JvmField var parentTag = TagData()

    /**
     * Only a positive id counts as present: the -1 default and 0 both make the record empty.
     */
    override fun isEmpty(): Boolean = id <= 0
}
