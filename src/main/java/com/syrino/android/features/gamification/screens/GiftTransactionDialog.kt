/*
 * Shows the details of one gift transaction in a small dialog. Body turns GiftTransactionData into
 * a GiftTransactionDetailsModel for GiftTransactionDetailsScreen, then draws a gutter with an
 * optional context action and a close action. A click on the context action for a chat message
 * turns on a remembered loading flag and launches navigateToChat. navigateToChat gets or fetches
 * the conversation and dismisses the dialog once it succeeds.
 */
package com.syrino.android.features.gamification.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.lifecycleScope

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.data.constants.TargetableType
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.data.models.Person
import com.syrino.android.extensions.toSmartDateShort
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.gamification.data.GiftTransactionData
import com.syrino.android.features.gamification.models.GiftTransactionDetailsModel
import com.syrino.android.ui.dialogs.compose.BaseSmallDialog
import com.syrino.android.ui.dialogs.compose.SecondGutterStyle
import com.syrino.android.ui.dialogs.compose.SmallDialogModel
import com.syrino.android.ui.dialogs.compose.SmallDialogScope

import com.syrino.android.utils.sendNavigationCommand
import kotlinx.coroutines.launch

class GiftTransactionDialog(val giftTransaction: GiftTransactionData) :
    BaseSmallDialog<SmallDialogModel>()
{

    // region Lifecycle
    override val viewModel = SmallDialogModel()
    // endregion

    // region Rendering
    @Composable
    override fun SmallDialogScope.Body() {

        // The model is rebuilt on each composition. onProfileClicked maps index 0 to the sender
        // and any other index to the user (receiver), then sends a profile navigation command with
        // that member's id.
        val giftDetailsModel = GiftTransactionDetailsModel(
            giftName = giftTransaction.giftDefinition.name,
            giftAvatarUrl = giftTransaction.giftDefinition.avatarUrl,
            sentAt = giftTransaction.createdAt.toSmartDateShort(requireContext()),
            sender = Person.create(giftTransaction.sender),
            receiver = Person.create(giftTransaction.user),
            giftSourceType = giftTransaction.targetableType,
            giftMessage = giftTransaction.message,
            onProfileClicked = { index ->
                val member = if (index == 0) giftTransaction.sender else giftTransaction.user
                sendNavigationCommand(NavigateToProfile(member.id))
            },
        )

        GiftTransactionDetailsScreen(model = giftDetailsModel)

        // The loading flag for the context action survives recomposition through remember. It
        // starts false, turns true on click, and navigateToChat's callbacks set it back.
        val string = remember { mutableStateOf(false) }

        // This when is an expression over the enum, so it must cover every TargetableType; a new
        // value will not compile until it is handled here.
        val anyPost = when(giftTransaction.targetableType) {
            TargetableType.POST -> giftTransaction.isAnyPost
            TargetableType.COMMENT -> giftTransaction.isComment
            TargetableType.CHAT -> giftTransaction.isChatMessage
            TargetableType.NONE,
            TargetableType.SPACE,
            TargetableType.BUNDLE,
            TargetableType.SPACES_COLLECTION -> false
        }

        // For example, a POST transaction with isAnyPost true gets a label built from POST's
        // displayName. Every other case gets MNString.EMPTY.
        val context = if (anyPost) {
            MNString.fromStringRes(
                R.string.feature_gamification_viewProfile_gift_activity_in_context,
                giftTransaction.targetableType.displayName
            )
        } else {
            MNString.EMPTY
        }

        // The click only acts when isChatMessage is true. It raises the loading flag before
        // launching, so the gutter shows loading while navigation runs.
        val onContextClick = {
            if (giftTransaction.isChatMessage) {
                string.value = true
                // lifecycleScope cancels this coroutine when the dialog's lifecycle ends.
                lifecycleScope.launch {
                    navigateToChat(
                        giftTransaction.chatMessage,
                        { dismiss() },
                        { isLoading -> string.value = isLoading },
                    )
                }
            }
        }

        // Reading string.value here means each change to the flag recomposes the gutter.
        GutterActions(
            context,
            onContextClick,
            false,
            string.value,
            MNString.fromStringRes(R.string.feature_gamification_viewProfile_gift_activity_close),
            { dismiss() },
            SecondGutterStyle.Primary,
            true,
            false,
        )
    }
    // endregion

    // Opens the conversation of the given chat message, fetching the conversation first if it isn't loaded yet
    suspend fun navigateToChat(
        chatMessage: ChatMessageData,
        onNavigated: () -> Unit,
        onLoadingChanged: (Boolean) -> Unit,
    ) {
        // This is checked before getOrFetch runs, so it records whether the conversation was
        // already known when navigation began.
        val isConversationLoaded = Conversations.findConversationById(chatMessage.conversationId) != null
        Conversations.getOrFetch(
            FragmentNavigator.subscriptionHandler,
            chatMessage.conversationId,
            Conversation.GoToMessageData(chatMessage.id, chatMessage.replyToId),
            { _ ->
                if (!isConversationLoaded) {
                    // On success, the flag is cleared only when the conversation was not known at
                    // the start. On failure, the last callback clears it in every case.
                    onLoadingChanged(false)
                }
                onNavigated()
            },
            { onLoadingChanged(false) },
        )
    }
}
