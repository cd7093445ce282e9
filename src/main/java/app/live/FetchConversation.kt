/*
 * Suspending fragment extension that gets or fetches the conversation whose id is the current live
 * space's id, passes handler into the success listener, and hands errors to the caller's callback.
 */
package app.live

import chat.ConversationHandler
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import listeners.OptionalActionListener

internal suspend fun LiveBroadcastFragment.fetchConversation(onError: BroadcastCallback, handler: ConversationHandler) {
    val space = this.liveBroadcast.liveSpace

    Conversations.getOrFetch(
        handler = this,
        conversationId = space.id,
        onSuccess = OptionalActionListener(this, handler, 26),
        onError = onError
    )
}
