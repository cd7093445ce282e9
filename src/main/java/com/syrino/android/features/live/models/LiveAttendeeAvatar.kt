package com.syrino.android.features.live.models

import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.live.constants.LiveBroadcastRole
import com.syrino.android.features.live.data.LiveAttendeeData
import com.syrino.android.features.live.data.LiveVideoAttendeeUpdateData
import com.syrino.android.utils.sendNavigationCommand

/**
 * An attendee of a live space as the participant lists show it: the member's avatar and their
 * role, which changes as they are invited to speak or sent back to the audience.
 */
class LiveAttendeeAvatar(val attendeeData: LiveAttendeeData) :
    Avatar(attendeeData.user, UpdateTrackingMode.ALL_STATUS), ParticipantItem {

    var role: LiveBroadcastRole
        get() = attendeeData.role
        set(value) {
            attendeeData.role = value
        }

    val isViewer: Boolean get() = role == LiveBroadcastRole.VIEWER
    val isInvitee: Boolean get() = role == LiveBroadcastRole.INVITEE
    val isSpeaker: Boolean get() = role == LiveBroadcastRole.SPEAKER

    /** On stage: a speaker, whom the creator can send back to the audience. */
    val isHost: Boolean get() = isSpeaker

    /** Can be invited on stage: a viewer (the menu's "invite to speak"). */
    val invitable: Boolean get() = isViewer

    /** Opens the attendee's profile. */
    fun showProfile() = sendNavigationCommand(NavigateToProfile(person.id))

    companion object {
        @JvmStatic
        fun create(data: LiveVideoAttendeeUpdateData): LiveAttendeeAvatar = LiveAttendeeAvatar(
            LiveAttendeeData().apply {
                user = data.user
                role = data.role
            }
        )
    }
}
