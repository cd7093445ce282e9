/*
 * Calls the conversation's refresh and runs the callback once it returns. If refresh throws, the
 * callback is skipped.
 */
package com.syrino.android.contexts

import com.syrino.android.features.chat.data.Conversation

suspend inline fun refreshThenRun(conversation: Conversation, onRefreshComplete: Runnable)
{
    conversation.refresh()
    onRefreshComplete.run()
}
