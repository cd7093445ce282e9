/*
 * Wraps a Conversation and three display flags into a navigation request. Each flag defaults to
 * false, and the callbacks default to a no-op success action and no error handler.
 */
package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.ConversationType

class NavigateToChat(
    val conversation: Conversation,
    val refreshConversation: Boolean = false,
    val showParentIfThread: Boolean = false,
    val inputFocused: Boolean = false,
    onSuccess: MNAction = MNAction {},
    onError: MNConsumer<CommandError>? = null
) : NavigationCommand(onSuccess, onError), SolmeBexNavigationCommand, NetworkNavigationCommand {
    // Returns true only for FLEX_SPACE conversations; every other conversation type yields false.
    override fun shouldBeHandledByMainTab() = conversation.type == ConversationType.FLEX_SPACE
}
