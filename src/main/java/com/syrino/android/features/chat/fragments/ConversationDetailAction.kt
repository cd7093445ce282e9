package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import java.io.Serializable

/**
 * What a conversation screen does once a change to its conversation is done. Kind 7 (archived):
 * the screen closes; any other kind reloads the conversation.
 */
class ConversationDetailAction(
    private val fragment: BaseConversationDetailFragment,
    private val kind: Int,
) : MNAction, Serializable {
    override fun runThrows() {
        when (kind) {
            7 -> FragmentNavigator.handleBackPressed()
            else -> fragment.refresh()
        }
    }
}
