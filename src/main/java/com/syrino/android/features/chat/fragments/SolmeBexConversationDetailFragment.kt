package com.syrino.android.features.chat.fragments

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.lifecycleScope
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNResult
import com.syrino.android.features.content.shared.data.DraftRepository
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.navigation.SingleInstanceNavigation
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.data.Conversation
import kotlinx.coroutines.launch

@SingleInstanceNavigation
@StabilityInferred(parameters = 1)
class SolmeBexConversationDetailFragment : BaseConversationDetailFragment() {

    companion object {
        @JvmStatic
        fun create(
            conversation: Conversation,
            inputFocused: Boolean = false
        ): SolmeBexConversationDetailFragment {
            // Arguments go into the fragment bundle rather than the constructor, so the fragment
            // can be rebuilt with them after process death.
            val fragment = SolmeBexConversationDetailFragment()
            fragment.arguments = Bundle().apply { putSerializable("conversation", conversation); putBoolean("input_focused", inputFocused) }
            return fragment
        }
    }

    fun getSolmeBex(): SolmeBex {
        // The flex space is looked up by the conversation id, so the two ids must match.
        return SolmeBex.get(conversation.id)
    }

    /** The space whose chat this is. */
    val space: SolmeBex get() = getSolmeBex()

    /** The member joined or left the space: the composer follows the new membership. */
    fun onSpaceMembershipChanged() = refreshComposerTouch()

    override fun isPopupNavigation(): Boolean = false

    override fun shouldUnselectDrawerOnPause(): Boolean = false

    override fun shouldHaveTitleComponent(): Boolean = false

    override fun enableNestedScrolling(): Boolean = true

    override fun onSetupComponents() {
        super.onSetupComponents()

        refreshComposerTouch()

        // Every asset change writes the whole draft back under this conversation id, so
        // attachments outlast leaving the screen.
        composer.model.draft.onAssetChanged = MNAction {
            DraftRepository[composer.model.draftRepositoryKey] = composer.model.draft
        }
    }

    /** Loads the chat's messages again. */
    private fun loadChatContent() = refresh()

    fun onEventChatDataChange(event: ChatDataChangeEvent) = loadChatContent()

    fun refreshComposerTouch() {
        val model = composer.model
        // Members type freely; everyone else gets a touch handler on the composer.
        model.setOnTouch(if (User.current().isSolmeBexMember(getSolmeBex().id)) null else {
            // For non-members, a touch asks for notification permission and loads chat content 500
            // ms later, after the prompt has had time to appear.
            MNResult {
                AppUtil.runAfterDelay(500L) { loadChatContent() }
                AppUtil.askForNotificationsPermission()
                // The touch is used up here, so the composer does not take the input.
                true
            }
        })
        // setOnTouch alone does not redraw; marking dirty makes a change in membership take
        // effect.
        model.markDirty()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bound to the view lifecycle, so collection stops when the view is destroyed, not only
        // when the fragment is.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel
                .getUnreadMessagesCount(getSolmeBex())
                .collect {
                    viewModel.messageCount.advanceTo(it)
                }
        }
    }

    override fun onPause() {
        // Delayed 500 ms so the chat is presented once this screen has finished pausing.
        AppUtil.runAfterDelay(500L) {
            ChatChannelHandler.presentChat()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so messages that arrived while the screen was in the background
        // are marked read when it returns.
        lifecycleScope.launch {
            viewModel.markMessagesAsRead(
                conversation.conversationProvider.relatedId
            )
        }
    }
}
