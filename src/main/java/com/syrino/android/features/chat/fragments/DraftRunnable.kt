package com.syrino.android.features.chat.fragments

/**
 * The replies button of a message (ConversationEventHandler kind 2, run in the fragment's
 * lifecycle scope): opens the thread of the message [id], without focusing its composer.
 */
class DraftRunnable(private val fragment: BaseConversationDetailFragment, private val id: Long)
{
    suspend fun run() = fragment.navigateToChat(id, false)
}
