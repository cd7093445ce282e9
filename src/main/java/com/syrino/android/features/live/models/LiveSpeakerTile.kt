package com.syrino.android.features.live.models

import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.User
import com.syrino.android.features.live.data.LiveAttendeeData
import com.syrino.android.features.live.data.LiveVideoAttendeeUpdateData
import java.io.Serializable

/**
 * One speaker on the stage of a live broadcast (LiveSpeakerAdapter): the member, whether it is
 * the member using the app (their own camera), and whether they are the active (talking) speaker.
 */
class LiveSpeakerTile private constructor(
    val attendeeId: Long,
    val user: PersonThinData,
) : Serializable
{
    companion object
    {
        @JvmStatic
        fun create(attendee: LiveVideoAttendeeUpdateData): LiveSpeakerTile =
            LiveSpeakerTile(attendee.attendeeId.takeIf { it > 0 } ?: attendee.user.id, attendee.user)

        @JvmStatic
        fun create(attendee: LiveAttendeeData): LiveSpeakerTile = LiveSpeakerTile(attendee.user.id, attendee.user)

        /** The tile of the member using the app. */
        @JvmStatic
        fun createLocal(): LiveSpeakerTile
        {
            val me = PersonThinData().apply {
                if (User.hasCurrent())
                {
                    val current = User.current()
                    id = current.id
                    fullName = current.fullName
                    avatarUrl = current.avatarUrl
                }
            }
            return LiveSpeakerTile(me.id, me)
        }
    }

    val isLocal: Boolean
        get() = User.hasCurrent() && User.current().id == user.id

    var isActiveSpeaker: Boolean = false

    var isVideoEnabled: Boolean = true

    val displayName: String
        get() = user.fullName.ifBlank { "${user.firstName} ${user.lastName}".trim() }
}
