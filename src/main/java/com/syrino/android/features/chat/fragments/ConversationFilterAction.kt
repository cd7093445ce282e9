/*
 * Applies one choice from the conversation list's filter menu, picked by the option number it was
 * built with. Options 0 to 3 hide or show muted or space conversations. Each of them sets the
 * fragment's filter value and the current user's stored preference, then clears the cached
 * conversations and reloads the list so it is rebuilt under the new filter.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.data.Conversations
import java.io.Serializable

class ConversationFilterAction(
    private val fragment: ConversationListFragment,
    private val option: Int
) : MNAction, Serializable {
    override fun runThrows() {
        when(option) {
            // Hide muted conversations
            0 -> {
                fragment.mutedFilter.setValue(false)
                User.current().toggleShowMutedConversations(false, true)
                Conversations.clear()
                ConversationListFragment.reload {}
            }
            // Show muted conversations
            1 -> {
                fragment.mutedFilter.setValue(true)
                User.current().toggleShowMutedConversations(true, true)
                Conversations.clear()
                ConversationListFragment.reload {}
            }
            // Hide space conversations
            2 -> {
                fragment.spaceFilter.setValue(false)
                User.current().toggleShowSpaceConversations(false, true)
                Conversations.clear()
                ConversationListFragment.reload {}
            }
            // Show space conversations
            3 -> {
                fragment.spaceFilter.setValue(true)
                User.current().toggleShowSpaceConversations(true, true)
                Conversations.clear()
                ConversationListFragment.reload {}
            }
            else -> {
                // Any option outside 0 to 3, such as 4 or -1, lands here. The title's two right
                // buttons are toggled, and the search bar is hidden with its term reset to empty.
                val model = fragment.titleComponent.model
                model.togglePrimaryRightVisible()
                model.toggleSecondaryRightVisible()
                fragment.setSearchVisible(false)
                Conversations.setSearchTerm("")
            }
        }
    }
}
