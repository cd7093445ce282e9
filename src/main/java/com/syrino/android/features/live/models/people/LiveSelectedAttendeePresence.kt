/*
 * Caps a selection of live attendee avatars at the number of invites left. isFull turns true once
 * count reaches remainingInvites, so with 0 remaining it is full from the start. remove drops
 * every member whose id matches.
 */
package com.syrino.android.features.live.models.people

import com.syrino.android.data.models.people.SelectedMemberPresence
import com.syrino.android.features.live.models.LiveAttendeeAvatar

class LiveSelectedAttendeePresence(
    private val remainingInvites: Int,
) : SelectedMemberPresence<LiveAttendeeAvatar>() {

    override fun isFull() = count >= remainingInvites

    override fun remove(id: Long) = memberList.removeAll {
        it.id == id
    }
}
