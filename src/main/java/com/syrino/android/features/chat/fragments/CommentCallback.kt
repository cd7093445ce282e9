package com.syrino.android.features.chat.fragments

/**
 * Runs on the UI thread for ConversationAction2 kind 1: brings the message list to its newest
 * message (animated), after a message was added while the list was elsewhere.
 */
class CommentCallback(
    private val fragment: BaseConversationDetailFragment,
    private val kind: Int,
) : Runnable {
    override fun run() {
        if (fragment.isAdded) fragment.scrollListToEnd(true)
    }
}
