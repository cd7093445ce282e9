package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.json.chat.TypingEventData
import com.syrino.android.features.chat.component.detail.ChatTypingModel

/**
 * Delayed follow-up of a typing event (ConversationActionHandler kind 14 posts it 30 s later).
 * Kind 1: the typing notice has expired, so the member no longer shows as typing unless a newer
 * event came in; the indicator hides when nobody is left typing.
 */
class PostCallback(
    private val model: ChatTypingModel,
    private val data: TypingEventData,
    private val kind: Int,
) : MNAction
{
    override fun runThrows()
    {
        when (kind)
        {
            1 -> {
                model.processTypingDecayEvent(data)
                model.toggleGone(!model.anyUsersTyping)
                model.markDirty()
            }
            else -> Unit
        }
    }
}
