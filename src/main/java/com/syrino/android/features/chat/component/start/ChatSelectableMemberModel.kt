package com.syrino.android.features.chat.component.start

import com.syrino.android.data.json.PersonThinData
import com.syrino.android.ui.components.SelectableMemberModel

/** A member row of the start-a-chat and conversation member pickers (ConversationMemberFragment). */
class ChatSelectableMemberModel : SelectableMemberModel()
{
    companion object
    {
        @JvmStatic
        fun create(member: PersonThinData): ChatSelectableMemberModel =
            ChatSelectableMemberModel().apply { memberData = member }
    }
}
