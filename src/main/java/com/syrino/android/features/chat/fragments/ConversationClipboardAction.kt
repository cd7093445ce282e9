/*
 * Runs one of three conversation actions picked by kind: kind 0 copies the HTML text of the
 * conversation's message data to the clipboard, kind 1 only writes a debug log line, and every
 * other kind calls the conversation's realtime-reconnect handler.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.features.chat.data.Conversation

import java.io.Serializable

import timber.log.Timber

class ConversationClipboardAction(
    private val conversation: Conversation,
    private val kind: Int
) : MNAction, Serializable {

    override fun runThrows() {
        val interaction = this.conversation
        // Any kind other than 0 or 1, including negatives, calls onRealtimeReconnected.
        when (kind) {
            0 -> {
                with(BaseConversationDetailFragment.Companion) {
                    AppUtil.setClipboardText(interaction.messageData.htmlText)
                }
            }

            1 -> {
                Timber.d("Conversation ${interaction.id} Archived...")
            }

            else -> {
                interaction.onRealtimeReconnected()
            }
        }
    }
}
