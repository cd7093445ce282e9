package com.syrino.android.data.models.people

import com.syrino.android.app.managers.AppConfig
import com.syrino.android.data.models.shared.Avatar

/**
 * The members picked for a chat. A group chat holds at most the configured number of members,
 * the signed-in user included.
 */
class ChatSelectedMemberPresence(members: List<Avatar>) : SelectedMemberPresence<Avatar>()
{
    init
    {
        memberList.addAll(members)
    }

    override fun isFull(): Boolean = count >= AppConfig.maxGroupConversationMembers - 1
}
