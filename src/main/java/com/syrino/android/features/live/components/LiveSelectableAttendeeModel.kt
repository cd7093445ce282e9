package com.syrino.android.features.live.components

import com.syrino.android.features.live.constants.LiveBroadcastRole
import com.syrino.android.features.live.data.LiveAttendeeData
import com.syrino.android.ui.components.SelectableMemberModel

/**
 * An attendee row of the invite-speakers picker (InviteSpeakerFragment): the attendee and their
 * role. Only viewers get a selectable row; [invitable] is off when no speaker invite is left.
 */
class LiveSelectableAttendeeModel : SelectableMemberModel()
{
    companion object
    {
        @JvmStatic
        fun create(attendee: LiveAttendeeData): LiveSelectableAttendeeModel =
            LiveSelectableAttendeeModel().apply {
                attendeeData = attendee
                memberData = attendee.user
            }
    }

    var attendeeData: LiveAttendeeData = LiveAttendeeData()
    var invitable: Boolean = true

    /** The attendee's member id (the id the picker selects by). */
    val attendeeId: Long
        get() = memberData.id

    val isViewer: Boolean
        get() = attendeeData.role == LiveBroadcastRole.VIEWER

    override fun copy(other: SelectableMemberModel): SelectableMemberModel
    {
        super.copy(other)
        if (other is LiveSelectableAttendeeModel)
        {
            attendeeData = other.attendeeData
            invitable = other.invitable
        }
        return this
    }
}
