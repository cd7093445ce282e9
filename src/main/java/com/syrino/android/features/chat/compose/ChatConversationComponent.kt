/*
 * Renders a chat conversation or a reply thread as a paged lazy list. ChatConversationComponent
 * chooses between the model's empty state and a VerticalGalteTroComponent. It feeds that component
 * the message rows from messagesListBody, the thread's top-level message from threadHeader, and
 * the earlier-page trigger from previousPageLoader. Each row is compared with its chronological
 * neighbour to decide whether the avatar and the time separator appear, and presence checks are
 * mapped to an avatar indicator. The caller's callbacks are wrapped per row so that each receives
 * that row's Conversation or its author's id.
 */
package com.syrino.android.features.chat.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.realtime.Presence
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.data.json.isNullOrEmpty
import com.syrino.android.data.models.User
import com.syrino.android.extensions.empty
import com.syrino.android.features.chat.compose.models.ChatConversationModel
import com.syrino.android.features.chat.compose.models.ChatHeaderModel
import com.syrino.android.features.chat.compose.models.ChatMessageModel
import com.syrino.android.features.chat.compose.models.ChatMessageTypeModel.Companion.toChatMessageTypeModel
import com.syrino.android.features.chat.compose.models.ChatRepliesBarModel
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.gamification.data.GamificationMilestoneData
import com.syrino.android.features.reactions.data.CurrentUserEmojiReactionData
import com.syrino.android.features.reactions.models.ReactionsBarModel
import com.syrino.android.models.global.CoachmarksModel
import com.syrino.android.ui.compose.components.avatar.AvatarSize
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarIndicator
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarModel
import com.syrino.android.ui.compose.components.image.ImageModel
import com.syrino.android.ui.compose.components.galtetro.VerticalGalteTroComponent
import com.syrino.android.ui.compose.components.galtetro.GalteTroModel
import com.syrino.android.ui.compose.components.galtetro.defaultSpinner
import com.syrino.android.ui.compose.components.pulsar.ChatCoachMarkStyle
import com.syrino.android.ui.compose.components.pulsar.Pulsar
import com.syrino.android.ui.compose.components.pulsar.PulsarModel
import com.syrino.android.ui.compose.components.pulsar.PulsarSpeed

/**
 * The conversationId default of -1 is passed unchanged down to every selectReaction call, and
 * reverseLayout controls both the list order and which neighbour counts as the previous message.
 */
@Composable
fun ChatConversationComponent(
	model: ChatConversationModel,
	modifier: Modifier = Modifier,
	values: PaddingValues = PaddingValues(0.dp),
	state: LazyListState = rememberLazyListState(),
	onLinkClicked: ((String?) -> Unit)?,
	onAttributionClick: ((Long?) -> Unit)?,
	onRepliesButtonClicked: (Long?) -> Unit,
	onMessageLongClick: ((Conversation?) -> Unit)?,
	onMessageClick: (Conversation?) -> Unit,
	reverseLayout: Boolean = true,
	conversationId: Long = -1,
) {
	// With reverseLayout true, takeUnless yields null and listItems becomes asReversed(), a
	// reversed read-only view of messageList rather than a copy. Index 0 is then the last element
	// of messageList; with reverseLayout false the list is used in its own order.
	val conversation = model.conversation
	// Messages are shown newest-first when the layout is reversed
	val listItems = conversation.messageList.takeUnless { reverseLayout } ?: conversation.messageList.asReversed()

	// The empty state is shown only when there are no messages, neither page direction is
	// fetching, and the conversation is not a thread. A thread therefore always reaches the list
	// branch, so its header renders even when it has no replies yet.
	if (listItems.isEmpty() && conversation.previousPageLoadStrategy.isFetching.not() &&
		conversation.nextPageLoadStrategy.isFetching.not() && conversation.isThread.not()
	) {
		model.emptyStateComponent(modifier)
	} else {
		// The same flag drives alwaysShowHeader, whether the thread header is added, the loader
		// style and, inside the rows, the reply layout.
		val isThread = conversation.isThread
		VerticalGalteTroComponent(
			model = GalteTroModel<Long, Conversation>(
				pageableModel = conversation,
				alwaysShowHeader = isThread,
				reverseLayout = reverseLayout,
			),
			body = { scope ->
				scope.messagesListBody(
					messages = listItems,
					onLinkClicked = onLinkClicked,
					onAttributionClick = onAttributionClick,
					onRepliesButtonClicked = onRepliesButtonClicked,
					isReversed = reverseLayout,
					conversation = conversation,
					isReply = isThread,
					onMessageLongClick = onMessageLongClick,
					onMessageClick = onMessageClick,
					reachableMilestones = model.reachableMilestonesList,
					isEmojiReactionsEnabled = model.isEmojiReactionsEnabled,
					currentUserReactions = model.currentUserReactions,
					conversationId = conversationId,
				)
			},
			modifier = modifier,
			contentPadding = values,
			beforeLoaderItem = {
				if (isThread) {
					// Reactions for the header are looked up by the thread's own messageId; a
					// missing entry gives an empty list rather than null.
					threadHeader(
						topLevelMessageData = conversation.messageData,
						onLinkClicked = onLinkClicked,
						onAttributionClick = onAttributionClick,
						onMessageLongClick = onMessageLongClick,
						onMessageClick = onMessageClick,
						message = conversation,
						isThread = isThread,
						reachableMilestones = model.reachableMilestonesList,
						isEmojiReactionsEnabled = model.isEmojiReactionsEnabled,
						currentUserReactions = model.currentUserReactions[conversation.messageId] ?: emptyList(),
						conversationId = conversationId,
					)
				}
			},
			beforeLoader = { pageLoaderTrigger ->
				previousPageLoader(
					pageLoaderTrigger = pageLoaderTrigger,
					isChildConversation = isThread,
					conversation = conversation,
				)
			},
			listState = state,
		)
	}
}

/**
 * Each message in messages becomes one lazy item whose key joins the parent conversation's
 * messageId with the row's messageId. Duplicate message ids in the list would produce duplicate
 * keys, which Compose lazy lists reject at runtime.
 */
@Suppress("LongParameterList", "LongMethod", "UiProperties", "CyclomaticComplexMethod")
fun LazyListScope.messagesListBody(
	messages: List<Conversation>,
	onLinkClicked: ((String?) -> Unit)?,
	onAttributionClick: ((Long?) -> Unit)?,
	onRepliesButtonClicked: ((Long?) -> Unit),
	isReversed: Boolean,
	conversation: Conversation,
	isReply: Boolean,
	onMessageLongClick: ((Conversation?) -> Unit)?,
	onMessageClick: ((Conversation?) -> Unit),
	reachableMilestones: List<GamificationMilestoneData> = emptyList(),
	isEmojiReactionsEnabled: Boolean = false,
	currentUserReactions: Map<Long, List<CurrentUserEmojiReactionData>> = emptyMap(),
	conversationId: Long = -1,
) {
	itemsIndexed(
		items = messages,
		key = { _, message -> "${conversation.messageId}_${message.messageId}" },
	) { index, message ->
		val previousMessage = if (isReversed) messages.getOrNull(index + 1) else messages.getOrNull(index - 1)
		// Here previousMessage is always the chronologically earlier neighbour: index + 1 in the
		// reversed view and index - 1 otherwise. Its age minus this message's age gives the gap,
		// for example 300 - 240 = 60 seconds, and the gap is 0 when there is no earlier message.
		val timeDiffInSeconds = (previousMessage?.let { it.messageData.ageInSeconds - message.messageData.ageInSeconds }
			?: 0L)

		// Consecutive messages of the same member within the set gap are grouped without a new avatar
		val avatarCanShow = !(!(message.messageData.hasReplies || (previousMessage?.messageData?.hasReplies == true)) &&
			previousMessage?.messageData?.user?.id == message.messageData.user.id &&
			(timeDiffInSeconds) <= AppConfig.chatSetGapSeconds)
		// The avatar is hidden only when neither message has replies, both share a user id, and
		// the gap is at most chatSetGapSeconds. If that setting were 120, a same-author message 60
		// seconds later would be grouped, while one 200 seconds later would show its avatar. The
		// time separator never appears in replies. Otherwise it appears for the first message or
		// when the gap exceeds chatSeparatorSeconds.
		val headerCanShow = !isReply &&
			(previousMessage == null || timeDiffInSeconds > AppConfig.chatSeparatorSeconds)

		// Link taps forward only the link's url. When onLinkClicked is null, taps are ignored.
		val messageTypeModel = message.messageData.toChatMessageTypeModel(
			onLinkClicked = { link ->
				onLinkClicked?.invoke(link.url)
			},
		)

		// The first matching branch wins, so a blocked member shows Blocked even when chat is off
		// or they are online. Online is shown only if no earlier branch matched.
		val memberPresence = when {
			message.messageData.user.isNullOrEmpty() -> SingleAvatarIndicator.None
			User.current().hasBlacklistedMember(message.messageData.user.id) -> SingleAvatarIndicator.Blocked
			User.current().isPrivateChatEnabled(message.messageData.user).not() -> SingleAvatarIndicator.ChatOff
			Presence.isMemberOnline(message.messageData.user.id) -> SingleAvatarIndicator.Online
			else -> SingleAvatarIndicator.None
		}

		// The centred Box lets the coach-mark pulsar overlap the message, aligned to its end edge.
		Box(
			contentAlignment = Alignment.Center,
		) {
			// Because this state is remembered inside the item, it is read from CoachmarksModel
			// once per item key. It stays false for replies regardless of the stored preference.
			var showState by remember {
				mutableStateOf(
					value = CoachmarksModel.shouldShowCoachmark(
						"pref_chat_reply_prompt_3",
					) && !isReply,
				)
			}

			// Only the row at index 0 can host the prompt, which is the newest message when the
			// layout is reversed.
			if (index == 0 && showState) {
				val context = LocalContext.current
				// Offset.Zero stands for "not yet laid out" until onGloballyPositioned reports a
				// root position.
				var offsetState by remember {
					mutableStateOf(Offset.Zero)
				}

				// Shows the reply prompt coach mark anchored at the pulsar position
				LaunchedEffect(key1 = offsetState) {
					// Skipping the zero offset keeps the prompt from anchoring at the screen
					// origin before the first layout.
					if (offsetState != Offset.Zero) {
						// The callback's Boolean becomes showState. When it becomes false, the
						// pulsar and this effect leave composition on the next recomposition.
						CoachmarksModel.showChatReplyPrompt(context, offsetState) {
							showState = it
						}
					}
				}

				// Every layout pass writes the pulsar's root position. Each change cancels and
				// restarts the keyed effect, so the prompt follows the latest position.
				Pulsar(
					style = ChatCoachMarkStyle(iconColor = MNTheme.colors.icon),
					modifier = Modifier
						.align(Alignment.CenterEnd)
						.padding(end = MNTheme.spaces.spacing100)
						.onGloballyPositioned { coordinates ->
							offsetState = coordinates.positionInRoot()
						},
					model = PulsarModel(PulsarSpeed.SLOW),
				)
			}

			// The replies bar is built only when replyCount is above zero and threads are enabled.
			// The reactions bar is built only when reactions exist and the feature is on. Top
			// padding is applied only with a visible avatar, so grouped messages sit close
			// together.
			ChatMessageComponent(
				model = ChatMessageModel(
					headerModel = ChatHeaderModel(
						showAttribution = avatarCanShow,
						showTimeSeparator = headerCanShow,
						singleAvatarModel = SingleAvatarModel(
							image = ImageModel.simpleAvatarImageModel(
								imageUrl = message.messageData.user.avatarUrl,
							),
							indicator = memberPresence,
						),
						userFullName = message.messageData.user.fullName,
						timeStamp = message.messageData.createdAt,
						userMilestoneEmoji = reachableMilestones.firstOrNull {
							// The emoji comes from the first milestone whose day matches the
							// author's milestone day; with no match it falls back to
							// String.empty().
							it.day == message.messageData.user.gamificationMilestoneDay
						}?.emoji ?: String.empty(),
						avatarSize = if (isReply) AvatarSize.MICRO else AvatarSize.TINY,
					),
					repliesBarModel = ChatRepliesBarModel(
						replyCount = message.messageData.replyCount,
						lastReplyTimestamp = message.messageData.lastReplyAt,
						participants = message.messageData.participants,
						onRepliesButtonClicked = {
							onRepliesButtonClicked(message.messageId)
						},
					).takeIf { message.messageData.replyCount > 0 && conversation.areThreadsEnabled },
					chatMessage = messageTypeModel,
					reactionsBarModel = ReactionsBarModel(
						reactions = message.messageData.reactions,
						onReactionClicked = { reaction ->
							conversation.toggleReaction(message, reaction)
						},
						onReactionLongClicked = { reaction ->
							message.selectReaction(conversationId, reaction)
						},
						currentUserReactions = currentUserReactions[message.messageId] ?: emptyList(),
						onAddReactionClicked = {
							conversation.showReactions(message)
						},
					).takeIf { message.messageData.reactions.isNotEmpty() && isEmojiReactionsEnabled },
					isReply = isReply,
				),
				modifier = Modifier.fillMaxWidth(),
				values = PaddingValues(
					start = if (isReply) MNTheme.spaces.spacing300 else MNTheme.spaces.spacing200,
					top = if (avatarCanShow) MNTheme.spaces.spacing100 else 0.dp,
					end = MNTheme.spaces.spacing200,
					bottom = 0.dp,
				),
				onClick = onAttributionClick?.let { callback ->
					{ callback(message.messageData.user.id) }
				},
				onLongClick = onMessageLongClick?.let { callback ->
					{ callback(message) }
				},
				onMessageClick = {
					onMessageClick(message)
				},
			)
		}
	}
}

/**
 * Thread loading uses a plain item that calls the trigger only while no previous-page fetch is
 * running, with no visible spinner. Other conversations get defaultSpinner keyed by
 * getPreviousPageKey().
 */
fun LazyListScope.previousPageLoader(
	pageLoaderTrigger: LazyItemScope.() -> Unit,
	isChildConversation: Boolean = false,
	conversation: Conversation,
) {
	if (isChildConversation) {
		item {
			if (conversation.previousPageLoadStrategy.isFetching.not()) {
				pageLoaderTrigger()
			}
		}
	} else {
		defaultSpinner(
			key = conversation.getPreviousPageKey(),
			pageLoaderTrigger = pageLoaderTrigger,
		)
	}
}

/**
 * Draws the thread's top-level message as a single item. It always shows attribution with a TINY
 * avatar, has no replies bar, and is marked isReply false. Its time separator shows only when
 * isThread is false.
 */
fun LazyListScope.threadHeader(
	topLevelMessageData: ChatMessageData,
	onLinkClicked: ((String?) -> Unit)?,
	onAttributionClick: ((Long?) -> Unit)?,
	onMessageLongClick: ((Conversation?) -> Unit)?,
	onMessageClick: (Conversation?) -> Unit,
	message: Conversation,
	isThread: Boolean = true,
	reachableMilestones: List<GamificationMilestoneData> = emptyList(),
	isEmojiReactionsEnabled: Boolean = false,
	currentUserReactions: List<CurrentUserEmojiReactionData> = emptyList(),
	conversationId: Long = -1,
) {
	// Link handling works as in the list rows: only the url is forwarded, and a null callback
	// drops the tap.
	val messageTypeModel = topLevelMessageData.toChatMessageTypeModel(
		onLinkClicked = { link ->
			onLinkClicked?.invoke(link.url)
		},
	)

	// This uses the same first-match order as the rows: Blocked, then ChatOff, then Online.
	val memberPresence = when {
		topLevelMessageData.user.isNullOrEmpty() -> SingleAvatarIndicator.None
		User.current().hasBlacklistedMember(topLevelMessageData.user.id) -> SingleAvatarIndicator.Blocked
		User.current().isPrivateChatEnabled(topLevelMessageData.user).not() -> SingleAvatarIndicator.ChatOff
		Presence.isMemberOnline(topLevelMessageData.user.id) -> SingleAvatarIndicator.Online
		else -> SingleAvatarIndicator.None
	}

	// The item has no key, unlike the message rows, which use composite keys.
	item {
		// Reaction taps go to message.toggleReaction with the message itself, whereas the list
		// rows call toggleReaction on the parent conversation.
		ChatMessageComponent(
			model = ChatMessageModel(
				headerModel = ChatHeaderModel(
					showAttribution = true,
					showTimeSeparator = !isThread,
					singleAvatarModel = SingleAvatarModel(
						image = ImageModel.simpleAvatarImageModel(
							imageUrl = topLevelMessageData.user.avatarUrl,
						),
						indicator = memberPresence,
					),
					userFullName = topLevelMessageData.user.fullName,
					timeStamp = topLevelMessageData.createdAt,
					userMilestoneEmoji = reachableMilestones.firstOrNull {
						// Matching is by the author's milestone day. With no match, the emoji is
						// empty.
						it.day == topLevelMessageData.user.gamificationMilestoneDay
					}?.emoji ?: String.empty(),
					avatarSize = AvatarSize.TINY,
				),
				chatMessage = messageTypeModel,
				reactionsBarModel = ReactionsBarModel(
					reactions = topLevelMessageData.reactions,
					onReactionClicked = { reaction ->
						message.toggleReaction(message, reaction)
					},
					onReactionLongClicked = { reaction ->
						message.selectReaction(conversationId, reaction)
					},
					currentUserReactions = currentUserReactions,
					onAddReactionClicked = {
						message.showReactions(message)
					},
				).takeIf { topLevelMessageData.reactions.isNotEmpty() && isEmojiReactionsEnabled },
				isReply = false,
			),
			modifier = Modifier.fillMaxWidth(),
			values = PaddingValues(
				start = MNTheme.spaces.spacing200,
				top = MNTheme.spaces.spacing100,
				end = MNTheme.spaces.spacing200,
				bottom = 0.dp,
			),
			onClick = onAttributionClick?.let { callback ->
				{ callback(topLevelMessageData.user.id) }
			},
			onLongClick = onMessageLongClick?.let { callback ->
				{ callback(message) }
			},
			onMessageClick = {
				onMessageClick(message)
			},
		)
	}
}
