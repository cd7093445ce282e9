package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNAction
import timber.log.Timber

/**
 * Completion of a conversation list refresh. Kind 2 follows the full refresh forced after a 412
 * (the message list was out of date on the server's side): the adapter already redrew the rows,
 * so there is only the log line left to write.
 */
class ConversationCallback(private val kind: Int) : MNAction
{
    override fun runThrows()
    {
        when (kind)
        {
            2 -> Timber.d("Conversation refreshed after an out-of-date (412) response")
            else -> Unit
        }
    }
}
