/*
 * Builds the header entry of a message thread in a lazy list. From the message, its sender and the
 * conversation, it assembles header, reactions and separator models into one ChatMessageModel and
 * draws it with ChatMessageComponent. Clicks are routed back to the conversation or to the passed
 * callbacks, so the item keeps no state of its own.
 */
package app.chat

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.extensions.empty
import com.syrino.android.features.chat.compose.ChatMessageComponent
import com.syrino.android.features.chat.compose.enums.ChatLineSeparatorPosition
import com.syrino.android.features.chat.compose.models.ChatHeaderModel
import com.syrino.android.features.chat.compose.models.ChatLineSeparatorModel
import com.syrino.android.features.chat.compose.models.ChatMessageModel
import com.syrino.android.features.chat.compose.models.ChatMessageTypeModel
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.gamification.data.GamificationMilestoneData
import com.syrino.android.features.reactions.data.EmojiReactionData
import com.syrino.android.features.reactions.models.ReactionsBarModel
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarIndicator
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarModel
import com.syrino.android.ui.compose.components.image.ImageModel

private class ThreadHeaderItem(
  private val onProfileClick: ((Conversation) -> Unit)?,
  private val message: ChatMessageData,
  private val avatarIndicator: SingleAvatarIndicator,
  private val milestones: List<GamificationMilestoneData>,
  private val conversation: Conversation,
  private val viewerId: Long,
  private val reactionSummaries: List<EmojiReactionData>,
  private val messageType: ChatMessageTypeModel,
  private val isHighlighted: Boolean,
  private val onReplyClick: (ChatMessageData) -> Unit,
  private val onOptionsClick: (Conversation) -> Unit,
  private val showReactions: Boolean,
) {
  @Composable
  fun LazyItemScope.Content() {
    val padding = PaddingValues(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 0.dp)
    val modifier = Modifier.fillMaxWidth()
    // With no profile callback the sender click stays null; otherwise it calls that callback with
    // this conversation.
    val onSenderClick = onProfileClick?.let { { it(conversation) } }
    val indicator = SingleAvatarModel(
      ImageModel.simpleAvatarImageModel(message.user.avatarUrl),
      avatarIndicator
    )
    // The milestone emoji comes from the first milestone whose day equals the sender's milestone
    // day, so a sender on day 7 gets the first entry with day 7; with no match it falls back to
    // String.empty().
    val headerModel = ChatHeaderModel(
      canSeeMessagesThread = true,
      isCanSeeMessagesThreadOwnThread = false,
      singleAvatarModel = indicator,
      senderName = message.user.fullName,
      timestamp = message.createdAt,
      milestoneEmoji = milestones.firstOrNull { it.day == message.user.gamificationMilestoneDay }?.emoji ?: String.empty()
    )

    // The reactions bar appears only when the message has reactions and showReactions is set. A
    // long press toggles the viewer's reaction by viewerId.
    val reactionsModel = if (message.reactions.isNotEmpty() && showReactions)
      ReactionsBarModel(
        reactions = message.reactions,
        onReactionClicked = { selected -> conversation.messageReactionClicked(message, selected) },
        onReactionLongClicked = { selected -> conversation.toggleEmojiReaction(viewerId, selected) },
        allowedReactions = reactionSummaries,
        onAddReactionClicked = { conversation.openAddReaction(message) },
      )
    else null

    // The separator exists only when the conversation has threads enabled; otherwise takeIf yields
    // null. For its text, a negative count gives MNString.EMPTY, zero gives the no-reply string,
    // and a count of 3 gives the plural form with 3 filled in.
    val lineSeparatorModel = ChatLineSeparatorModel(
      text =
        when {
          message.replyCount < 0 -> MNString.EMPTY
          message.replyCount == 0 -> MNString.fromStringRes(R.string.no_reply)
          else -> MNString.fromPluralStringRes(R.plurals.reply_formatted_by_times, message.replyCount, message.replyCount)
        }
    ).takeIf { conversation.areThreadsEnabled }

    val model = ChatMessageModel(
      headerModel = headerModel,
      chatMessageTypeModel = messageType,
      lineSeparatorModel = lineSeparatorModel,
      lineSeparatorPosition = ChatLineSeparatorPosition.BOTTOM_OUTSIDE,
      reactionsBarModel = reactionsModel,
      isHighlighted = isHighlighted
    )

    // Tapping the separator passes this message to the reply callback, and the options menu
    // receives the conversation.
    ChatMessageComponent(
      model = model,
      modifier = modifier,
      contentPadding = padding,
      onLineSeparatorClick = { onReplyClick(message) },
      onSenderClick = onSenderClick,
      onOptionsMenuClick = { onOptionsClick(conversation) }
    )
  }
}
