/*
 * Renders a conversation's message list as a composable that the owning fragment invokes with the
 * screen's content padding. It remembers a lazy list state and a coroutine scope and stores both
 * on the fragment. It then builds a ChatConversationModel from the fragment's conversation and
 * network feature flags and renders ChatConversationComponent. The component's callbacks forward
 * non-null arguments to fragment handlers. Once the reversed list has scrolled to its end, it
 * clears the fragment's floating badge flag.
 */
package com.syrino.android.features.chat.fragments

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.chat.compose.ChatConversationComponent
import com.syrino.android.features.chat.compose.models.ChatConversationModel

class ConversationBodyContent(
    private val fragment: BaseConversationDetailFragment
) {

    @Composable
    operator fun invoke(contentPadding: PaddingValues) {
        // The remember calls return the same instances across recompositions, so these fragment
        // fields keep pointing at the state and scope that are in use.
        fragment.listState = rememberLazyListState()
        fragment.scope = rememberCoroutineScope()

        val conversation = fragment.conversation
        // The milestones are read first and kept only if the flag is on; otherwise an empty list
        // is used, so the model never receives null.
        val milestones = Network.current().gamificationMilestones
            .takeIf { TransitionalFeatureFlag.GAMIFICATION_STREAK_MILESTONES.isEnabled() }
            ?: emptyList()

        val chatConversationModel = ChatConversationModel(
            conversation = conversation,
            emptyStateComponent = { _ -> fragment.EmptyChatState() },
            reachableMilestonesList = milestones,
            isEmojiReactionsEnabled = Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.EMOJI_REACTIONS_IN_CHAT),
            currentUserReactions = fragment.conversation.currentUserReactions
        )

        ChatConversationComponent(
            model = chatConversationModel,
            modifier = Modifier.fillMaxHeight(),
            values = contentPadding,
            state = fragment.listState,
            onLinkClicked = { link -> link?.let(fragment.onSetupLinkClickHandler()) },
            onAttributionClick = { id -> id?.let(fragment.onSetupUserProfileClick()) },
            onRepliesButtonClicked = { id -> id?.let { fragment.lifecycleScope.launch { fragment.navigateToChat(it, false) } } },
            // No long press in the green room chat.
            onMessageLongClick = if (fragment.isGreenRoomChat) null else { message -> message?.let(fragment::onChatMessageLongClickHandler) },
            onMessageClick = { message -> message?.let(fragment::onChatMessageClickHandler) },
            reverseLayout = fragment.isReversed,
            conversationId = fragment.conversationId
        )

        // derivedStateOf re-evaluates only when snapshot state read inside shouldHideBadge
        // changes, and it triggers recomposition only when the Boolean result flips.
        val shouldHideFloatingBadge = remember {
            derivedStateOf { shouldHideBadge }
        }

        // The flag is only ever set to false here and is never set back to true.
        if (shouldHideFloatingBadge.value) {
            fragment.shouldShowFloatingBadge = false
        }
    }

    // True once the end of a reversed list is in view
    private val shouldHideBadge: Boolean
        get() {
            // The end of a reversed list is index 0, the newest message at the bottom (where
            // scrollListToEnd goes), so the badge hides once that item is in view.
            return fragment.isReversed && fragment.isScrolledToLastItem()
        }
}
