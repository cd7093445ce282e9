/*
 * Runs one of two actions on a conversation screen, chosen by kind. Kind 0 shows an emoji picker
 * and passes the picked value to a UiLambda built from the fragment and the conversation. Every
 * other kind opens the conversation again from within the fragment's lifecycle scope.
 */
package com.syrino.android.features.chat.fragments

import androidx.lifecycle.lifecycleScope

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.reactions.screens.EmojiPickerDialog

import java.io.Serializable

import kotlinx.coroutines.launch

import app.bindings.UiLambda

internal class ConversationEmojiOrLaunchAction(
    private val fragment: BaseConversationDetailFragment,
    private val conversation: Conversation,
    private val kind: Int
) : MNAction, Serializable {

    override fun runThrows() {
        val interaction = this.conversation
        val fragment = this.fragment
        when (kind) {
            0 -> {
                with(BaseConversationDetailFragment.Companion) {
                    // The picker's callback argument is passed unchanged as the lambda's argument.
                    EmojiPickerDialog { UiLambda(fragment, interaction, 21)(it) }.show()
                }
            }

            else -> {
                with(BaseConversationDetailFragment.Companion) {
                    // Because lifecycleScope is tied to the fragment's lifecycle, the open call is
                    // cancelled if that lifecycle is destroyed before it finishes.
                    fragment.lifecycleScope.launch {
                        fragment.openConversation(interaction, false)
                    }
                }
            }
        }
    }
}
