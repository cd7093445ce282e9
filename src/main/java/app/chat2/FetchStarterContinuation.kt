package app.chat2

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.chat.data.Conversation

/**
 * Passes both callbacks unchanged to fetchConversationStarter and returns its result, with success
 * typed as a String and failure as a CommandError.
 */
private suspend fun Conversation.fetchStarter(onSuccess: MNConsumer<String>, onError: MNConsumer<CommandError>) = fetchConversationStarter(onSuccess, onError)
