/*
 * Acts as a single function-style callback that dispatches on an integer kind. Kind 0 opens a
 * profile from a Long id and tags it with the chat as the gamification source. Kind 1 replaces the
 * composer draft text. Kind 2 runs a DraftRunnable for an id. Kinds 3 and 4 pass a Conversation to
 * the fragment's long-click or click handler. Any kind other than 0 to 3 is treated as a click. A
 * value of the wrong type for its kind throws on the cast.
 */
package com.syrino.android.features.chat.fragments

import androidx.lifecycle.lifecycleScope

import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.gamification.data.GamificationSource
import com.syrino.android.features.gamification.data.enums.GamificationEntityType
import com.syrino.android.utils.sendNavigationCommand

import kotlinx.coroutines.launch

class ConversationEventHandler(
    private val fragment: BaseConversationDetailFragment,
    private val kind: Int,
) : Function1<Any?, Unit> {
    override fun invoke(thiz: Any?) {
        when (kind) {
            0 -> {
                val personId = thiz as Long
                with(BaseConversationDetailFragment) {
                    NavigateToProfile(
                        personId,
                        gamificationSource = GamificationSource(
                            GamificationEntityType.CHAT,
                            fragment.conversation.id
                        )
                    ).sendNavigationCommand()
                }
            }
            1 -> {
                val s = thiz as String
                with(BaseConversationDetailFragment) {
                    val model: ComposerBarModel = fragment.composer.model
                    model.draft.updateContent(s)
                    model.markDirty()
                }
            }
            2 -> {
                val id = thiz as Long
                with(BaseConversationDetailFragment) {
                    // The draft work runs in the fragment's lifecycleScope, so it is cancelled
                    // when that lifecycle is destroyed.
                    fragment.lifecycleScope.launch {
                        DraftRunnable(fragment, id).run()
                    }
                }
            }
            3 -> {
                val data = thiz as Conversation
                with(BaseConversationDetailFragment) {
                    fragment.onChatMessageLongClickHandler(data)
                }
            }
            else -> {
                val data = thiz as Conversation
                with(BaseConversationDetailFragment) {
                    fragment.onChatMessageClickHandler(data)
                }
            }
        }
    }
}
