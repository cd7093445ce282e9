/*
 * Holds one chat conversation or thread together with its loaded messages; each message is wrapped
 * in its own Conversation made by create(ChatMessageData, ...) and kept in messageList, ordered by
 * createdAtEpoch. Older and newer pages come from getMessagesUseCase through fetchPrevious and
 * fetchNext, which the two PageLoadStrategy objects call. Live events arrive through the listeners
 * that registerReceiver puts on the realtime channel. Both paths end in notifyMessageChanged,
 * which posts upsertMessage to the UI thread. Network actions go through NetworkPresenter and
 * report back through MNAction or MNConsumer callbacks, and reactions are changed locally first
 * and rolled back if the request fails.
 */
package com.syrino.android.features.chat.data

import androidx.compose.runtime.mutableStateListOf
import app.callbacks.dispatch3.ChatOrEditConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.realtime.Realtime
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.app.realtime.RealtimeSession
import com.syrino.android.app.realtime.triggers.ChatTypingTrigger
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.PaginationDirection
import com.syrino.android.data.constants.TargetableType
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.contracts.PageLoadStrategy
import com.syrino.android.data.json.isNotNullNorEmpty
import com.syrino.android.data.json.isNullOrEmpty
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.body.ChatMessageBody
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.data.json.chat.ChatRemovedData
import com.syrino.android.data.json.chat.ChatUnreadCountData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.data.json.chat.ConversationSubtitleData
import com.syrino.android.data.json.chat.TypingEventData
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.extensions.firstOrElse
import com.syrino.android.extensions.getBaseEmoji
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.features.chat.realtime.ChatMessageEvent
import com.syrino.android.features.chat.realtime.ChatMessageReplyEvent
import com.syrino.android.features.chat.realtime.ChatRemovedEvent
import com.syrino.android.features.chat.realtime.ChatTypingEvent
import com.syrino.android.features.chat.services.ChatMessagesService
import com.syrino.android.features.chat.services.ChatMessagesServiceImpl
import com.syrino.android.features.chat.services.ConversationStarterServiceImpl
import com.syrino.android.features.chat.usecases.GetConversationStarterUseCase
import com.syrino.android.features.chat.usecases.GetConversationStarterUseCaseImpl
import com.syrino.android.features.chat.usecases.GetMessagesUseCase
import com.syrino.android.features.chat.usecases.GetMessagesUseCaseImpl
import com.syrino.android.features.content.shared.data.DraftChat
import com.syrino.android.features.content.shared.data.DraftRepository
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.features.notifications.api.NotificationUpdateEvent
import com.syrino.android.features.chat.compose.models.MessageUsersReactionsPageableModel
import com.syrino.android.features.chat.compose.screens.UsersReactionsDialog
import com.syrino.android.features.reactions.data.CurrentUserEmojiReactionData
import com.syrino.android.features.reactions.data.EmojiReactionData
import com.syrino.android.features.reactions.screens.EmojiPickerDialog
import com.syrino.android.features.reactions.data.CurrentUserReactionsResponse
import com.syrino.android.features.reactions.data.UpdatedReactionsData
import com.syrino.android.features.reactions.realtime.ReactionEvent
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.presenters.utils.ChainedExecutor
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

/**
 * data is replaced whole in tryFetchingIfNew and updateRootConversation, and filled in place by
 * copyFrom in updateConversationData and onConversationFetched. Both use cases are handed on to
 * every message wrapper that upsertMessage builds, so the wrappers can page too.
 */
class Conversation(private var data: ConversationData,
                   private val getMessagesUseCase: GetMessagesUseCase,
                   val getConversationStarterUseCase: GetConversationStarterUseCase)
    : IndexablePageableModel<Conversation>, java.io.Serializable
{

    // Built here rather than passed in; only fetchMessageData uses it.
    private val chatMessageService: ChatMessagesService = ChatMessagesServiceImpl()
    // The listener objects are kept so unregisterReceiver can hand the same instances back to
    // RealtimeSession. Each is null until registerReceiver runs, and null again after
    // unregisterReceiver.
    private var realtimeNewMessageEvent: RealtimeEvent? = null
    private var realtimeRemovedMessageEvent: RealtimeEvent? = null
    private var realtimeTypingEvent: RealtimeEvent? = null
    private var realtimeReactionEvent: RealtimeEvent? = null
    private var realtimeReplyEvent: RealtimeEvent? = null
    // Screen callbacks set by the set...Listener methods. While one is null, the matching event
    // still updates this object's state, and only the notification is skipped.
    private var onMessageEventHandler: MNConsumer<ChatMessagePayload>? = null
    private var onRemovedMessageEventHandler: MNConsumer<Long>? = null
    private var onTypingEventHandler: MNConsumer<TypingEventData>? = null
    private var onDataUpdatedHandler: MNAction? = null
    private var onReconnectedHandler: MNAction? = null
    // When false, onNewMessagePayload still updates counts and calls the handlers but does not
    // insert the message into messageList. The goToMessageData setter clears it, and fetchNext
    // sets it to true again only when no newer page remains.
    private var hasRealtimeUpdateEnabled: Boolean = true
    // Becomes true once the page around goToMessageData has loaded. getFetchAnchorId then returns
    // null, so later pages are fetched relative to the ends of the list instead of the anchor.
    private var hasFetchedGoToMessage: Boolean = false

    // For an entry of another conversation's messageList, this is the one message it wraps; for a
    // thread, it is the root message. When it is not empty, isThread() is true, and a
    // conversationThreadId above -1 takes over id.
    var messageData = ChatMessageData()
        private set
    // Read only by onRealtimeReconnected, to choose between reloading at once through
    // onReconnectedHandler and just setting wasDisconnected.
    var isConversationActive = false
    // Worked out once, at construction, from the data given then; setPairedMembers and later data
    // changes do not update it. It is null for group or non-private chats, and also when no user
    // other than the current one is listed. It is the argument to getConversationStarterUseCase.
    val recipientId: Long? = if (isSingleUser) {
        data.users.firstOrNull { it.id != User.current().id }?.id
    } else {
        null
    }
    // Setting a non-empty target resets hasFetchedGoToMessage so the next fetch is anchored on it,
    // and pauses realtime inserts so live messages do not land in the page being jumped to.
    // Setting EMPTY changes neither flag.
    var goToMessageData = GoToMessageData.EMPTY
        set(value) {
            field = value
            if (value.isNotEmpty) {
                this.hasFetchedGoToMessage = false
                this.hasRealtimeUpdateEnabled = false
            }
        }
    // Generated once per instance; draft reads under it and clearDraft writes under it.
    val draftRepositoryKey: String = DraftRepository.generateKey()
    // Constant; passed to each message request below.
    val areThreadsEnabled = true

    val avatarUrls: List<String>
        get() = data.avatarUrls
    // A new DraftChat is returned when nothing, or an object of another type, is stored under the
    // key; that fallback is not saved.
    val draft: DraftChat
        get() = (DraftRepository.get(draftRepositoryKey) as? DraftChat) ?: DraftChat()
    // An empty string when there are no avatar URLs.
    val firstAvatarUrl: String
        get() = data.avatarUrls.firstOrElse("")
    // True if any other member is on the current user's blacklist; false when otherUserIds is
    // empty.
    val hasBlockedMembers: Boolean
        get() = data.otherUserIds.any { User.current().hasBlacklistedMember(it) }
    val hasLastMessage: Boolean
        get() = data.lastMessage.isNotEmpty()
    // This is data.id unless messageData is set and carries a conversationThreadId above -1, in
    // which case the thread id wins. Example: data.id 10 with a thread id of 42 gives 42; with a
    // thread id of -1 it gives 10. fetchNext, fetchPrevious, markRead and the reaction requests
    // all use this value.
    val id: Long
        get() = data.id.takeUnless { !messageData.isNullOrEmpty() && messageData.conversationThreadId > -1 }
                ?: messageData.conversationThreadId
    // What the conversation belongs to: a space's chat shares its id with the space (SolmeBex.get(id)).
    val conversationProvider: Conversation get() = this
    val relatedId: Long get() = id
    val lastMessage: ChatMessageData
        get() = data.lastMessage
    val lastMessageAt: String
        get() = data.lastMessageAt
    // An empty string when there is no last message or the user and avatar chain yields null.
    val lastMessageUserAvatarUrl: String
        get() = lastMessage.takeIf(ChatMessageData::isNotEmpty)
                ?.user
                ?.avatarUrl
            ?: ""
    // Always fills the sent-message template with a sender and a content part, whatever the chat
    // kind. Unlike previewText, the sender here is the full name, or the "you" string for the
    // current user.
    val latestMessageToastText: MNString
        get() {
            val userName = if (lastMessage.isCurrentUser()) {
                MNString.fromStringRes(R.string.you)
            }
            else {
                MNString.fromString(lastMessage.user.fullName)
            }
            // Any type not listed, text included, shows the message's HTML with the tags stripped.
            val messageContent = when (lastMessage.type) {
                "file" -> MNString.fromStringRes(R.string.a_file)
                "link" -> MNString.fromStringRes(R.string.a_link)
                "image" -> MNString.fromStringRes(R.string.an_image)
                "video" -> MNString.fromStringRes(R.string.a_video)
                else -> MNString.fromString(HtmlUtil.stripHtml(lastMessage.htmlText))
            }

            return MNString.fromStringRes(R.string.single_variable_sent_messagecontent, userName, messageContent)
        }
    val memberCount: Int
        get() = data.memberCount
    // Null unless this is a thread. It prefers the wrapped message's own id; if messageData is
    // empty, it falls back to the last message's replyToId when that is above -1. Example: a
    // thread with empty messageData and lastMessage.replyToId 77 gives 77. For wrappers in
    // messageList it is the wrapped message's id, which upsertMessage, onMessageRemoved and
    // onReactionsUpdated match on.
    val messageId: Long?
        get() {
            if (!isThread()) return null

            return messageData.id.takeIf { messageData.isNotEmpty() }
                ?: data.lastMessage.replyToId.takeIf { it > -1 }
        }
    val messagesCount: Int
        get() = messageList.size
    val messagesLastIndex: Int
        get() = messageList.lastIndex
    // The last listed user who is not the current user, or null if there is none. recipientId
    // takes the first such user instead.
    val pairedMember: PersonThinData?
        get() = data.users.lastOrNull { it.id != User.current().id }
    val pairedMembers: List<PersonThinData>
        get() = data.users
    // With no last message, this is the no-chat string. File, link, image and video messages
    // become a generic phrase, and other types become stripped HTML.
    val previewText: MNString
        get() {
            if (hasLastMessage.not()) return MNString.fromStringRes(R.string.directory_noChat)

            val message = when (lastMessage.type) {
                "file" -> MNString.fromStringRes(R.string.a_file)
                "link" -> MNString.fromStringRes(R.string.a_link)
                "image" -> MNString.fromStringRes(R.string.an_image)
                "video" -> MNString.fromStringRes(R.string.a_video)
                else -> MNString.fromString(HtmlUtil.stripHtml(lastMessage.htmlText))
            }

            val userName = if (lastMessage.isCurrentUser()) {
                MNString.fromStringRes(R.string.you)
            }
            else {
                MNString.fromString(lastMessage.user.firstName)
            }

            // Group and all-member chats always name the sender, with one template for text and
            // another for the rest. In other chats, text from the current user is prefixed with
            // the "you" string, and text from the other side is shown alone. For example, a
            // one-to-one "hi" from the other member reads just "hi". Non-text messages use the
            // sender template.
            val template = when {
                isMultiUser() -> {
                    if (lastMessage.type == "text") {
                        MNString.fromStringRes(R.string.single_variable_multi_sender_with_message, userName, message)
                    }
                    else {
                        MNString.fromStringRes(R.string.single_variable_multi_sender, userName, message)
                    }
                }
                lastMessage.type == "text" && lastMessage.isCurrentUser() -> {
                    MNString.fromStringRes(R.string.single_variable_multi_sender_with_message, userName, message)
                }
                lastMessage.type == "text" -> {
                    message
                }
                else -> {
                    MNString.fromStringRes(R.string.single_variable_multi_sender, userName, message)
                }
            }

            return template
        }
    val realtimeChannel: String
        get() = data.channelName
    val rootConversation: ConversationData?
        get() = data.rootConversation
    // Falls back to the last message's rootConversationId when no root conversation data is
    // attached. fetchMessageData requests from this id, not from id.
    val rootConversationId: Long
        get() = data.rootConversation?.id ?: data.lastMessage.rootConversationId
    val rootConversationType: ConversationType?
        get() = data.rootConversation?.type
    val subtitle: ConversationSubtitleData
        get() = data.subtitle
    // In one-to-one chats the other member's full name is used; otherwise, or if that member or
    // name is missing, the stored title is used.
    val title: String
        get() {
            if (isSingleUser) {
                pairedMember?.fullName?.let { return it }
            }

            return data.title
        }
    val type: ConversationType?
        get() = data.type
    val unreadCount: Int
        get() = data.unreadMessageCount
    val updatedAtAgeInSeconds: Long
        get() = data.lastMessageAgeInSeconds

    // A snapshot state list of message wrappers, kept oldest first by createdAtEpoch through
    // upsertMessage, whose inserts are posted to the UI thread. count, iterator and getItem serve
    // the pageable model from it.
    val messageList = mutableStateListOf<Conversation>()

    // Maps each message id to the reactions the current user has made on it.
    // setCurrentUserReactions replaces it whole, and updateMessageReaction edits it before the
    // server confirms.
    val currentUserReactions = mutableMapOf<Long, List<CurrentUserEmojiReactionData>>()

    // The pager calls these for older and newer pages. Their hasMore flags are set by the fetches,
    // clear, markHasNext and the begin factories.
    override val previousPageLoadStrategy = PageLoadStrategy { fetchPrevious() }
    override val nextPageLoadStrategy = PageLoadStrategy { fetchNext() }

    // The target of a jump into history: messageId is the message to show, and replyToId is its
    // parent when that message is a reply.
    data class GoToMessageData(
        val messageId: Long,
        val replyToId: Long = -1L,
    ) {
        /**
         * Empty only when both ids are -1 or below; for example, (5, -1) is not empty.
         */
        val isEmpty = messageId <= -1L && replyToId <= -1L
        val isNotEmpty = !isEmpty

        companion object {
            val EMPTY = GoToMessageData(-1L, -1L)
        }
    }

    // Set when the channel reconnects while the screen is not active. Each fetch passes it to
    // getMessagesUseCase, and onMessagesLoaded and onRefreshComplete clear it.
    var wasDisconnected = false
        private set

    // recipientId is null for groups, so the use case receives null then; each result branch calls
    // exactly one of the two callbacks.
    suspend fun fetchConversationStarter(onSuccess: MNConsumer<String>,
                                         onError: MNConsumer<CommandError>) {
        when(val result = getConversationStarterUseCase(recipientId)) {
            is SimpleResult.Success -> onSuccess.accept(result.data)
            is SimpleResult.Failure -> onError.accept(result.error)
        }
    }

    // Runs without waiting: a null response keeps the current reactions and an error is only
    // logged. The request is tied to the fragment shown at call time.
    fun fetchCurrentUserReactions() {
        NetworkPresenter.getCurrentUserChatReactions(
            FragmentNavigator.currentFragment,
            this.id,
            { reactions -> reactions?.let { setCurrentUserReactions(it) } },
            { error -> Timber.e(error) }
        )
    }

    // Asks for the messages missed while the channel was down, starting from firstVisibleMessageId
    // and limited to one page. onMessagesLoaded then replaces the whole list with the result and
    // clears wasDisconnected before onSuccess runs.
    fun handleReconnection(
        subscriptionHandler: SubscriptionHandler,
        firstVisibleMessageId: Long?,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        NetworkPresenter.getMissingMessages(
            subscriptionHandler,
            this.id,
            firstVisibleMessageId,
            this.messageId,
            AppConfig.chatPageSize,
            this.areThreadsEnabled,
            { items -> onMessagesLoaded(onSuccess, items) },
            onError
        )
    }

    // For a conversation not yet on the server (isNew), this returns without calling onComplete.
    // Otherwise onComplete runs after success, through onMarkReadSuccess, and after failure.
    fun markRead(handler: SubscriptionHandler, onComplete: MNAction = MNAction { }) {
        if (isNew()) return

        Timber.d("Marking Conversation as Read...")
        NetworkPresenter.markMessagesRead(
            handler,
            this.id,
            { countData -> onMarkReadSuccess(onComplete, countData) },
            { MNCallback.safeInvoke(onComplete) }
        )
    }

    // Only turns muting on. An already muted conversation is left as it is, and no completion
    // callback is given.
    fun mute(handler: SubscriptionHandler) {
        if (data.isMuted) return
        this.toggleMute(handler)
    }

    // Each listener is removed from realtimeChannel and its field set to null, so a second call
    // finds nothing to remove.
    fun unregisterReceiver() {
        Timber.d("Unregistering New Message Receiver...")
        realtimeNewMessageEvent?.let { RealtimeSession.unregisterPrivateEventListener(this.realtimeChannel, it) }
        realtimeNewMessageEvent = null

        Timber.d("Unregistering Remove Message Receiver...")
        realtimeRemovedMessageEvent?.let { RealtimeSession.unregisterPrivateEventListener(this.realtimeChannel, it) }
        realtimeRemovedMessageEvent = null

        Timber.d("Unregistering Typing Indicator Receiver...")
        realtimeTypingEvent?.let { RealtimeSession.unregisterPrivateEventListener(this.realtimeChannel, it) }
        realtimeTypingEvent = null

        Timber.d("Unregistering Chat Reactions Update Receiver...")
        realtimeReactionEvent?.let { RealtimeSession.unregisterPrivateEventListener(this.realtimeChannel, it) }
        realtimeReactionEvent = null

        Timber.d("Unregistering Message Reply Receiver...")
        realtimeReplyEvent?.let { RealtimeSession.unregisterPrivateEventListener(this.realtimeChannel, it) }
        realtimeReplyEvent = null
    }

    fun setDataUpdatedEventListener(handler: MNAction) {
        this.onDataUpdatedHandler = handler
    }

    fun setMessageEventListener(handler: MNConsumer<ChatMessagePayload>) {
        this.onMessageEventHandler = handler
    }

    fun setOnReconnectedListener(handler: MNAction) {
        this.onReconnectedHandler = handler
    }

    // Only the user list changes. memberCount stays as it was, so isSingleUser and isGroupChat
    // keep the old answer, and recipientId is not recomputed.
    fun setPairedMembers(items: List<PersonThinData>) {
        this.data.users = items
    }

    fun setRemovedMessageEventListener(handler: MNConsumer<Long>) {
        this.onRemovedMessageEventHandler = handler
    }

    fun setTypingEventListener(handler: MNConsumer<TypingEventData>) {
        this.onTypingEventHandler = handler
    }

    // The draft becomes one or more message bodies; when there are none, the call counts as
    // success. Each body is queued as a task on one ChainedExecutor, and execute reports onSuccess
    // or onError.
    fun sendMessage(handler: SubscriptionHandler, draft: DraftChat, onSuccess: MNAction, onError: MNConsumer<CommandError>) {
        val messages = ChatMessageBody.create(draft)
        if (messages.isEmpty()) {
            Timber.w("Chat draft did not contain content but send was requested!")
            MNCallback.safeInvoke(onSuccess)
            return
        }

        Timber.d("Processing ${messages.size} Chat Messages...")
        ChainedExecutor().apply {
            messages.forEach { body ->
                if (this@Conversation.data.users.isNotEmpty()) {
                    body.userIds = this@Conversation.data.users.filter { user ->
                        user.id != User.current().id
                    }.mapTo(ArrayList()) { user -> user.id }
                }
                // messageId can be null here for a thread with no message data and no replyToId.
                if (this@Conversation.isThread()) {
                    body.replyToId = this@Conversation.messageId
                }

                this.addTask(ChainedExecutor.ChainedTask("Send Message", true, ChatOrEditConsumer(this@Conversation, handler, body, 1)))
            }
        }.execute(onSuccess, onError)
    }

    // Does nothing when Realtime has no channel object for realtimeChannel.
    fun signalTyping(typing: Boolean) {
        Timber.d("Signalling Typing Indicator")

        val channel = Realtime.getChannel(realtimeChannel)
        channel?.triggerEvent(ChatTypingTrigger(typing))
    }

    // onComplete runs after either outcome; nothing about the archived state is stored on data.
    fun archive(handler: SubscriptionHandler, onComplete: MNAction = MNAction { }) {
        if (isNew()) return

        Timber.d("Archiving Conversation...")
        NetworkPresenter.archiveConversation(
            handler,
            this.id,
            { MNCallback.safeInvoke(onComplete) },
            { MNCallback.safeInvoke(onComplete) }
        )
    }

    // An existing conversation reports true at once. For a new one, a cached conversation with the
    // same members is reused when found (groups matched on the user list, pairs on pairedMember).
    // Otherwise the server is asked, and the callback says whether a non-empty conversation came
    // back.
    fun tryFetchingIfNew(handler: SubscriptionHandler, onComplete: MNConsumer<Boolean>) {
        if (!isNew()) {
            MNCallback.safeInvoke(onComplete, true)
            return
        }

        val cached = if (isGroupChat()) {
            Conversations.findCachedGroupConversation(this.data.users)
        }
        else {
            Conversations.findCachedPairConversation(this.pairedMember)
        }

        if (cached != null) {
            this.data = cached.data.copy()
            // Listeners are registered here only on the cache path; the server path through
            // updateConversationData does not register them.
            this.registerReceiver()
            MNCallback.safeInvoke(onComplete, true)
        }
        else {
            val userIds = this.data
                    .users
                    .map { it.id }

            NetworkPresenter.getMemberConversation(
                handler,
                userIds,
                Conversations.conversationsFilters,
                { conversationData -> updateConversationData(onComplete, conversationData) },
                { MNCallback.safeInvoke(onComplete, false) }
            )
        }
    }

    /**
     * The new-message, removed, typing, reaction and reply listeners are all stored, so
     * unregisterReceiver removes all five.
     */
    fun registerReceiver(realtimeChannel: String = this.realtimeChannel) {
        // Call unregisterReceiver before registering again, since the fields keep only the newest
        // listener objects.
        Timber.d("Registering New Message Receiver...")
        // Two callbacks: incoming messages go to handleMessageEvent, and channel reconnects go to
        // onRealtimeReconnected.
        realtimeNewMessageEvent = ChatMessageEvent({ handleMessageEvent(it) }, { onRealtimeReconnected() })
                .apply { RealtimeSession.registerPrivateEventListener(realtimeChannel, this) }

        Timber.d("Registering Message Removed Receiver...")
        realtimeRemovedMessageEvent = ChatRemovedEvent { onMessageRemoved(it) }
                .apply { RealtimeSession.registerPrivateEventListener(realtimeChannel, this) }

        Timber.d("Registering Chat Reactions Update Receiver...")
        val chatReactionEvent = ReactionEvent { onReactionsUpdated(it) }
        RealtimeSession.registerPrivateEventListener(realtimeChannel, chatReactionEvent)
        realtimeReactionEvent = chatReactionEvent

        Timber.d("Registering Message Reply Receiver...")
        val messageReplyEvent = ChatMessageReplyEvent { applyReplyUpdate(it) }
        RealtimeSession.registerPrivateEventListener(realtimeChannel, messageReplyEvent)
        realtimeReplyEvent = messageReplyEvent

        Timber.d("Registering Typing Indicator Receiver...")
        realtimeTypingEvent = ChatTypingEvent { notifyTyping(it) }
                .apply { RealtimeSession.registerPrivateEventListener(realtimeChannel, this) }
    }

    fun toggleMute(handler: SubscriptionHandler, onComplete: MNAction = MNAction { }) {
        // Only existing conversations or threads that already have messages can be muted
        if (isNew() && !(isThread() && !isEmpty())) return

        // This flips the effective state. isMuted() also needs the feature flag, so with the flag
        // off this always asks to mute. On success, onMuteToggled stores the new value; on
        // failure, onComplete runs and nothing changes.
        val updatedMuteSetting = !this.isMuted()
        Timber.d("Muting Conversation: $id")
        NetworkPresenter.updateMuteForConversation(
            handler,
            this.id,
            updatedMuteSetting,
            { this.onMuteToggled(updatedMuteSetting, onComplete) },
            { MNCallback.safeInvoke(onComplete) }
        )
    }

    fun clearDraft() {
        DraftRepository.set(draftRepositoryKey, DraftChat())
    }

    // Only the unread count is taken from the payload.
    fun updateFromRealtime(payload: ChatUnreadCountData) {
        data.unreadMessageCount = payload.unreadConversationMessageCount
    }

    fun updateMessageData(messageData: ChatMessageData) {
        this.messageData = messageData
    }

    // Changes the reaction locally before the server confirms. Reactions are compared by base
    // emoji, so picking any variant with the same base as an existing reaction counts as the same
    // reaction and reuses the stored variant. If the user already had it, it is removed, otherwise
    // added; oldReactions is the snapshot used for rollback. Example: the stored reactions hold
    // (base B, emoji E1), and E2 with base B is picked, so wasSelected is true, emoji stays E1,
    // and the entry is removed.
    fun updateMessageReaction(
        messageId: Long,
        selectedEmoji: String
    ) {
        val baseEmoji = selectedEmoji.getBaseEmoji()
        val emoji = currentUserReactions[messageId]?.find { reaction ->
            reaction.baseEmoji == baseEmoji
        }?.emoji ?: selectedEmoji
        val oldReactions = currentUserReactions[messageId].orEmpty()
        val wasSelected = currentUserReactions[messageId].orEmpty().find {
            it.baseEmoji == baseEmoji
        } != null

        if (!wasSelected) {
            this.currentUserReactions[messageId] = this.currentUserReactions[messageId].orEmpty().plus(
                CurrentUserEmojiReactionData(baseEmoji, emoji)
            )
        } else {
            this.currentUserReactions[messageId] = this.currentUserReactions[messageId].orEmpty().filter { reaction ->
                reaction.baseEmoji != baseEmoji
            }
        }

        // When the message is not loaded, only currentUserReactions changes and no request is
        // made.
        val conversationIndex = messageList.indexOfFirst { messageId == it.messageData.id }
        if (conversationIndex != -1) {
            val conversation = messageList[conversationIndex]
            // updateReaction receives wasSelected and both request callbacks, add or change first
            // and delete second; either one rolls back through restoreReactionAfter...Error on
            // failure.
            conversation.messageData.updateReaction(
                baseEmoji,
                emoji,
                wasSelected,
                { updateReactionRemote(conversation, emoji, baseEmoji, wasSelected, this, messageId, oldReactions) },
                { deleteReactionRemote(conversation, emoji, baseEmoji, wasSelected, this, messageId, oldReactions) },
            )

            // Upserting the same data again replaces the list entry with a new wrapper, which
            // makes the list show the changed reactions.
            notifyMessageChanged(this, conversation.messageData)
        }
    }

    // Only PRIVATE conversations. The member's flag is edited in place, and nothing happens when
    // the member or its enabledFeatures is missing.
    fun updatePrivateChatUserFlag(userId: Long, privateChatEnabled: Boolean) {
        if (type == ConversationType.PRIVATE) {
            pairedMembers.firstOrNull { it.id == userId }
                ?.enabledFeatures
                ?.privateChat = privateChatEnabled
        }
    }

    // Builds a copy of messageData with the new reply count, last reply time and participants;
    // every other field is kept.
    fun updateRepliesFromRealtime(payload: ChatMessageReplyData) {
        messageData = messageData.copy(
            replyCount = payload.replyCount,
            lastReplyAt = payload.lastReplyAt,
            participants = payload.participants,
        )
    }

    // Only the other conversation's data is kept; rootConversationId and rootConversationType now
    // read from it.
    fun updateRootConversation(rootConversation: Conversation) {
        data = data.copy(rootConversation = rootConversation.data)
    }

    // An empty response reports false and leaves data untouched. Otherwise data is filled in place
    // and the conversation is registered with Conversations before true is reported.
    fun updateConversationData(consumer: MNConsumer<Boolean>, conversationData: ConversationData) {
        if (conversationData.isNotEmpty()) {
            data.copyFrom(conversationData)
            Conversations.registerConversation(this, true)
            MNCallback.safeInvoke(consumer, true)
        }
        else {
            MNCallback.safeInvoke(consumer, false)
        }
    }

    // The same three reaction actions for a message given by its data (app/chat/ThreadHeaderItem).
    fun messageReactionClicked(message: ChatMessageData, reaction: EmojiReactionData) =
        updateMessageReaction(message.id, reaction.baseEmoji)
    // Delegates to selectReaction, so it opens the list of members who reacted instead of changing
    // a reaction.
    fun toggleEmojiReaction(conversationId: Long, reaction: EmojiReactionData) = selectReaction(conversationId, reaction)
    fun openAddReaction(message: ChatMessageData) =
        EmojiPickerDialog { emoji -> updateMessageReaction(message.id, emoji) }.show()

    /** A tap on a reaction of [message]: adds the member's reaction with that emoji, or takes it back. */
    fun toggleReaction(message: Conversation, reaction: EmojiReactionData) {
        updateMessageReaction(message.messageData.id, reaction.baseEmoji)
    }

    /** A long press on a reaction of this message: lists the members who reacted with that emoji. */
    fun selectReaction(conversationId: Long, reaction: EmojiReactionData) {
        // The message id comes from this object's own messageData, and the conversation id from
        // the argument.
        UsersReactionsDialog(reaction.baseEmoji, MessageUsersReactionsPageableModel().also {
            it.conversationId = conversationId
            it.messageId = messageData.id
            it.baseEmoji = reaction.baseEmoji
        }).show()
    }

    /** The add-reaction button of [message]: the emoji picker, whose pick is added as a reaction. */
    fun showReactions(message: Conversation) {
        EmojiPickerDialog { emoji -> updateMessageReaction(message.messageData.id, emoji) }.show()
    }

    // Rollback after a failed delete: updateReaction is called with !wasSelected to undo the local
    // change, the message's entry returns to the snapshot taken before the toggle, and the wrapper
    // is upserted again.
    fun restoreReactionAfterDeleteError(
        targetConversation: Conversation,
        emoji: String,
        oldEmoji: String,
        wasSelected: Boolean,
        conversation: Conversation,
        messageId: Long,
        oldReactions: List<CurrentUserEmojiReactionData>,
        error: CommandError,
    ) {
        Timber.e(error)
        targetConversation.messageData.updateReaction(emoji, oldEmoji, !wasSelected)
        conversation.currentUserReactions[messageId] = oldReactions
        notifyMessageChanged(conversation, targetConversation.messageData)
    }

    // The same rollback, for a failed add or change.
    fun restoreReactionAfterUpdateError(
        targetConversation: Conversation,
        emoji: String,
        oldEmoji: String,
        wasSelected: Boolean,
        conversation: Conversation,
        messageId: Long,
        oldReactions: List<CurrentUserEmojiReactionData>,
        error: CommandError,
    ) {
        Timber.e(error)
        targetConversation.messageData.updateReaction(emoji, oldEmoji, !wasSelected)
        conversation.currentUserReactions[messageId] = oldReactions
        notifyMessageChanged(conversation, targetConversation.messageData)
    }

    // The fetched last message is upserted before the data is copied in; then the conversation is
    // registered with Conversations and consumer runs.
    internal fun onConversationFetched(consumer: MNAction, conversationData: ConversationData) {
        notifyMessageChanged(this, conversationData.lastMessage)
        data.copyFrom(conversationData)
        Conversations.registerConversation(this, true)
        MNCallback.safeInvoke(consumer)
    }

    // Only CHAT targets are handled. The loaded message with that id gets the server's reaction
    // list whole, and messages that are not loaded are ignored.
    private fun onReactionsUpdated(reactionData: UpdatedReactionsData) {
        if (reactionData.targetableType == TargetableType.CHAT) {
            this.messageList.find { it.messageId == reactionData.targetableId }?.let {
                it.messageData.reactions = reactionData.reactions
                notifyMessageChanged(this, it.messageData)
            }
        }
    }

    // Conversations gets the update first, for lists outside this object. Then the parent
    // message's wrapper is edited in place and upserted again.
    fun applyReplyUpdate(data: ChatMessageReplyData) {
        Conversations.updateRepliesFromRealtime(data)
        this.messageList.find { it.messageData.id == data.parentChatId }?.let {
            it.messageData.replyCount = data.replyCount
            it.messageData.lastReplyAt = data.lastReplyAt
            it.messageData.participants = data.participants
            notifyMessageChanged(this, it.messageData)
        }
    }

    // Success needs nothing further because the local state already shows the removal; only an
    // error starts the rollback.
    private fun deleteReactionRemote(
        targetConversation: Conversation,
        emoji: String,
        oldEmoji: String,
        wasSelected: Boolean,
        conversation: Conversation,
        messageId: Long,
        oldReactions: List<CurrentUserEmojiReactionData>
    ) {
        NetworkPresenter.deleteChatReaction(
            FragmentNavigator.currentFragment,
            conversation.id,
            targetConversation.messageData.id,
            emoji,
            { },
            { error ->
                restoreReactionAfterDeleteError(
                    targetConversation, emoji, oldEmoji, wasSelected, conversation, messageId, oldReactions, error
                )
            },
        )
    }

    // Works like deleteReactionRemote, but for adding or changing an emoji.
    private fun updateReactionRemote(
        targetConversation: Conversation,
        emoji: String,
        oldEmoji: String,
        wasSelected: Boolean,
        conversation: Conversation,
        messageId: Long,
        oldReactions: List<CurrentUserEmojiReactionData>
    ) {
        NetworkPresenter.updateChatReaction(
            FragmentNavigator.currentFragment,
            conversation.id,
            targetConversation.messageData.id,
            emoji,
            { },
            { error ->
                restoreReactionAfterUpdateError(
                    targetConversation, emoji, oldEmoji, wasSelected, conversation, messageId, oldReactions, error
                )
            },
        )
    }

    // In a thread, the reply count on this object goes up first. The data is then updated from the
    // payload, a chat toast is shown if the main fragment is visible, and both handlers are called
    // whether or not the message was inserted.
    fun onNewMessagePayload(payload: ChatMessagePayload) {
        if (isThread()) {
            messageData.replyCount = messageData.replyCount.inc()
        }

        if (hasRealtimeUpdateEnabled) {
            val message = payload.message
            // Since onlyNewer is true, a live message older than the oldest loaded one is dropped
            // rather than inserted into history.
            AppUtil.runOnUiThread { upsertMessage(message, true) }
        }

        data.updateFromRealtime(payload)

        if (FragmentNavigator.isMainFragmentShowing()) {
            FragmentNavigator.getMainFragment()?.handleShowChatToast(this)
        }

        onMessageEventHandler?.accept(payload)
        MNCallback.safeInvoke(onDataUpdatedHandler)
    }

    // The realtime listener enters here. If fetching the full message fails, the error is logged
    // and the event goes no further.
    fun handleMessageEvent(payload: ChatMessagePayload) {
        val continuation = MNConsumer<ChatMessagePayload> { onNewMessagePayload(it) }
        // Overflowing messages are fetched in full before being handled
        if (payload.message.overflow) {
            NetworkPresenter.getMessage(
                FragmentNavigator.currentFragment,
                id,
                payload.message.id,
                this.areThreadsEnabled,
                { message -> continuation.accept(payload.copy(message = message)) },
                { error -> Timber.e(error) }
            )
        }
        else {
            continuation.accept(payload)
        }
    }

    // Every wrapper with the same id is removed first, so an update replaces the entry and may
    // move it. Then an empty list, or a newer time than the last entry, appends; an older time
    // than the first puts the wrapper at 0. Otherwise the list is walked: the wrapper goes before
    // the first newer entry, or right after an entry with the same time.
    private fun upsertMessage(data: ChatMessageData, onlyNewer: Boolean) {
        if (messageList.any { it.messageId == data.id }) {
            Timber.w("Updating chat message: ${data.id}")
            messageList.removeAll { it.messageId == data.id }
        }

        // With onlyNewer set, this check runs after the removal above, so an updated message older
        // than the first entry is removed and not put back.
        if (onlyNewer && messageList.isNotEmpty() && data.createdAtEpoch < messageList.first().messageData.createdAtEpoch) {
            Timber.w("Dropping old chat message: ${data.id}")
            return
        }

        Timber.w("Adding chat message: ${data.id}")
        when {
            messageList.isEmpty() -> messageList.add(Conversation.create(data, this.getMessagesUseCase, this.getConversationStarterUseCase))
            data.createdAtEpoch > messageList.last().messageData.createdAtEpoch -> messageList.add(Conversation.create(data, this.getMessagesUseCase, this.getConversationStarterUseCase))
            data.createdAtEpoch < messageList.first().messageData.createdAtEpoch -> messageList.add(0, Conversation.create(data, this.getMessagesUseCase, this.getConversationStarterUseCase))
            else -> {
                // Example: times [10, 20, 30] and a new 25: 10 and 20 do not match, 30 is newer,
                // so the insert goes at index 2, giving [10, 20, 25, 30]. A new 20 matches at
                // index 1 and goes in at 2, giving [10, 20, 20, 30]. Each branch returns right
                // after adding, so the walk never continues over the changed list.
                messageList.forEachIndexed { index, currentMessage ->
                    when {
                        data.createdAtEpoch < currentMessage.messageData.createdAtEpoch -> {
                            messageList.add(index, Conversation.create(data, this.getMessagesUseCase, this.getConversationStarterUseCase))
                            return
                        }
                        data.createdAtEpoch == currentMessage.messageData.createdAtEpoch -> {
                            messageList.add(index.inc(), Conversation.create(data, this.getMessagesUseCase, this.getConversationStarterUseCase))
                            return
                        }
                    }
                }
            }
        }
    }

    // The message result is upserted and becomes lastMessage and lastMessageAt before action runs.
    internal fun applyMessageResult(action: MNAction, result: ChatMessageData) {
        notifyMessageChanged(this, result)

        data.lastMessage = result
        data.lastMessageAt = result.createdAt

        MNCallback.safeInvoke(action)
    }

    // Typing events go straight to the handler, and no state is kept here.
    fun notifyTyping(data: TypingEventData) {
        MNCallback.safeInvoke(onTypingEventHandler, data)
    }

    // The local unread count goes to zero, and the indicator is cleared for FLEX_SPACE chats. The
    // current user takes the network-wide count from the server, a NotificationUpdateEvent(false)
    // goes on the event bus, and only then does onComplete run.
    private fun onMarkReadSuccess(onComplete: MNAction, countData: ChatUnreadCountData) {
        data.unreadMessageCount = 0
        if (isSolmeBexAllMemberChat()) IndicatorsRepository.clearChatIndicator(id)
        User.current()
            .updateNetworkUnreadMessageCount(countData.networkUnreadMessageCount)
        MBApplication.getEventBus()
            .send(
                NotificationUpdateEvent(false),
                MBApplication.getScope()
            )
        onComplete.run()
    }

    // Replaces all entries, so messages absent from the response lose their stored reactions.
    fun setCurrentUserReactions(reactions: CurrentUserReactionsResponse) {
        currentUserReactions.clear()
        currentUserReactions.putAll(
            reactions.items
        )
    }

    // The new value is stored before action runs, and Conversations is refreshed after it.
    private fun onMuteToggled(isMuted: Boolean, action: MNAction) {
        this.data.isMuted = isMuted
        MNCallback.safeInvoke(action)
        Conversations.forceUpdate()
    }

    // Does nothing when messageId is null. It requests from rootConversationId. A failure only
    // logs and keeps the old messageData; a success stores a copy of the result.
    suspend fun fetchMessageData() {
        val messageId = this.messageId ?: return

        when (val result = chatMessageService.fetchMessage(
            this.rootConversationId,
            messageId,
            this.areThreadsEnabled,
        )) {
            is SimpleResult.Failure -> Timber.e("Could not fetch message data: ${result.error.message}")
            is SimpleResult.Success -> {
                this.messageData = result.data.copy()
            }
        }
    }

    // Null once the target has loaded. In a plain conversation, a reply's parent is the anchor
    // when replyToId is above -1, otherwise messageId; inside a thread, only messageId is used.
    // Example: target (88, 12) gives 12 in a conversation and 88 in a thread. EMPTY gives -1,
    // which becomes null.
    private fun getFetchAnchorId(): Long? {
        if (hasFetchedGoToMessage) return null

        val targetId = if (!this.isThread()) {
            goToMessageData.replyToId.takeIf { it > -1 } ?: goToMessageData.messageId
        } else {
            goToMessageData.messageId
        }

        return targetId.takeIf { it != -1L }
    }

    // Both hasMore flags come from the counts around the anchored page. A non-empty page replaces
    // the list, while an empty one keeps what was loaded. The target is then marked fetched, so
    // later fetches are not anchored, and the returned hasMore follows the direction that asked.
    private fun loadGoToMessagePage(data: ListData<ChatMessageData>, direction: PaginationDirection): PageLoadResult.Success {
        nextPageLoadStrategy.hasMore = data.totalCountAfter > 0
        previousPageLoadStrategy.hasMore = data.totalCountBefore > 0
        if (data.size() > 0) {
            messageList.clear()

            data.items.forEach {
                notifyMessageChanged(this, it)
            }
        }

        hasFetchedGoToMessage = true
        onDataUpdatedHandler?.run()

        return PageLoadResult.Success(
            data.size(),
            if (direction == PaginationDirection.PREVIOUS) {
                data.totalCountBefore > 0
            } else {
                data.totalCountAfter > 0
            }
        )
    }

    // clear() also resets both strategies and turns off forward paging before the missed messages
    // are upserted.
    private fun onMessagesLoaded(action: MNAction, items: ListData<ChatMessageData>) {
        wasDisconnected = false

        clear()
        items.items.forEach { notifyMessageChanged(this, it) }

        action.run()
    }

    // The handler hears about the removal before the list changes; an id that is not loaded only
    // triggers the notifications.
    fun onMessageRemoved(data: ChatRemovedData) {
        this.onRemovedMessageEventHandler?.accept(data.id)
        this.messageList.removeAll { it.messageId == data.id }

        MNCallback.safeInvoke(onDataUpdatedHandler)
    }

    // An active screen reloads through its handler. Otherwise the flag is kept, and every later
    // fetch passes it until a reload clears it.
    fun onRealtimeReconnected() {
        if (isConversationActive) {
            onReconnectedHandler?.run()
        }
        else {
            wasDisconnected = true
        }
    }

    // Covers both FLEX_SPACE and LIVE_SPACE, while isSolmeBexAllMemberChat covers FLEX_SPACE only.
    fun isAllMemberChat(): Boolean {
        return this.type.isEqualAny(ConversationType.FLEX_SPACE, ConversationType.LIVE_SPACE)
    }

    // Property forms of the is...() checks below: the screens read them both ways.
    @get:JvmName("isEmptyProperty") val isEmpty: Boolean get() = isEmpty()
    @get:JvmName("isSolmeBexAllMemberChatProperty") val isSolmeBexAllMemberChat: Boolean get() = isSolmeBexAllMemberChat()
    @get:JvmName("isGroupChatProperty") val isGroupChat: Boolean get() = isGroupChat()
    @get:JvmName("isLiveSpaceChatProperty") val isLiveSpaceChat: Boolean get() = isLiveSpaceChat()
    @get:JvmName("isMultiUserProperty") val isMultiUser: Boolean get() = isMultiUser()
    @get:JvmName("isMutedProperty") val isMuted: Boolean get() = isMuted()
    @get:JvmName("isNewProperty") val isNew: Boolean get() = isNew()
    @get:JvmName("isPartialConversationProperty") val isPartialConversation: Boolean get() = isPartialConversation()
    @get:JvmName("isPrivateChatProperty") val isPrivateChat: Boolean get() = isPrivateChat()
    @get:JvmName("isThreadProperty") val isThread: Boolean get() = isThread()
    @get:JvmName("isUnreadProperty") val isUnread: Boolean get() = isUnread()

    // Counts loaded messages only, not the conversation data; isNew covers the data.
    fun isEmpty(): Boolean {
        return messageList.isEmpty()
    }

    fun isSolmeBexAllMemberChat(): Boolean {
        return this.type == ConversationType.FLEX_SPACE
    }

    // A PRIVATE chat with three or more members, the exact complement of isSingleUser among
    // PRIVATE chats.
    fun isGroupChat(): Boolean {
        return type == ConversationType.PRIVATE && data.memberCount > 2
    }

    fun isLiveSpaceChat(): Boolean {
        return this.type == ConversationType.LIVE_SPACE
    }

    fun isMultiUser(): Boolean {
        return isGroupChat() || isAllMemberChat()
    }

    // False whenever the CONVERSATION_MUTING flag is off, whatever data.isMuted holds.
    fun isMuted(): Boolean {
        return AppSession.currentNetwork.isFeatureFlagEnabled(FeatureFlag.CONVERSATION_MUTING) && data.isMuted
    }

    // True when data is empty, as in wrappers from create(ChatMessageData) and from empty().
    fun isNew(): Boolean {
        return data.isEmpty()
    }

    fun isNewThread(): Boolean {
        return isThread() && isEmpty()
    }

    // id may be the thread id from messageData, so this checks the value id returns.
    fun isPartialConversation(): Boolean {
        return this.id == CONVERSATION_ID_UNSET
    }

    fun isPrivateChat(): Boolean {
        return this.type == ConversationType.PRIVATE
    }

    // Every listed user, the current one included if listed, goes to the current user's check.
    fun isPrivateChatDisabled(): Boolean {
        return type == ConversationType.PRIVATE && !User.current().isPrivateChatEnabled(*pairedMembers.toTypedArray())
    }

    fun isPrivateChatDisabledInRoot(): Boolean {
        // With no root conversation, the check gets an empty array.
        return isThread() && rootConversationType == ConversationType.PRIVATE && !User.current().isPrivateChatEnabled(*rootConversation?.users?.toTypedArray() ?: emptyArray())
    }

    fun isRootConversationSingleUser(): Boolean {
        return rootConversation?.let {
            it.type == ConversationType.PRIVATE && it.memberCount <= 2
        } ?: false
    }

    // Also true for counts below 2.
    val isSingleUser: Boolean get() {
        return type == ConversationType.PRIVATE && data.memberCount <= 2
    }

    // Any object with message data counts, so every wrapper in messageList is a thread here; that
    // is what makes its messageId return the wrapped id.
    fun isThread(): Boolean {
        return messageData.isNotNullNorEmpty() || data.type == ConversationType.CONVERSATION_THREAD
    }

    fun isUnread(): Boolean {
        return data.unreadMessageCount > 0
    }

    // count, iterator, getItem and getItemPosition serve the pageable model straight from
    // messageList.
    override val count: Int
        get() = messageList.size

    override operator fun iterator(): Iterator<Conversation> = messageList.iterator()

    override fun getItem(index: Int): Conversation {
        return messageList[index]
    }

    // Conversation does not override equals, so this finds the exact wrapper instance, or -1.
    override fun getItemPosition(item: Conversation): Int {
        return messageList.indexOf(item)
    }

    // After both strategies are cleared, forward paging is turned off until markHasNext or a fetch
    // sets it again.
    override fun clear() {
        messageList.clear()
        previousPageLoadStrategy.clear()
        nextPageLoadStrategy.clear()

        nextPageLoadStrategy.hasMore = false
    }

    override fun onRefreshComplete() {
        wasDisconnected = false
    }

    fun markHasNext() {
        nextPageLoadStrategy.hasMore = true
    }

    // Empties the list, starts the reaction fetch without waiting for it, and loads through
    // fetchPrevious, which sends no first message id because the list is empty.
    suspend fun refresh(): PageLoadResult {
        clear()
        fetchCurrentUserReactions()

        return fetchPrevious()
    }

    /**
     * Reloads the latest messages after the realtime channel dropped while the screen was away
     * (wasDisconnected goes with the fetch), then clears the flag and tells the listeners.
     */
    suspend fun reconnect(): PageLoadResult = refresh().also {
        onRefreshComplete()
        onDataUpdatedHandler?.run()
    }

    // A partial conversation (id -1) stops forward paging and returns NoOp. Otherwise it asks for
    // messages after the newest loaded one (null on an empty list), anchored on the jump target
    // while that is pending.
    suspend fun fetchNext(): PageLoadResult {
        val isIncremental = messageList.isNotEmpty()
        if (isPartialConversation()) {
            Timber.d("No space ID to fetch messages from...")
            nextPageLoadStrategy.hasMore = false

            return PageLoadResult.NoOp
        }

        val lastMessageId = if (isIncremental) messageList.last().messageId else null
        Timber.d("Fetching Messages Forward from Last Message: $lastMessageId...")
        val anchorId = getFetchAnchorId()

        return when (val result = getMessagesUseCase(
            this.id,
            anchorId,
            this.wasDisconnected,
            AppConfig.chatPageSize,
            lastMessageId,
            null,
            null,
            this.areThreadsEnabled,
        )) {
            is SimpleResult.Success -> {
                Timber.d("Fetched ${result.data.size()} Messages...")

                // The first result after goToMessageData is set replaces the list through
                // loadGoToMessagePage.
                if (goToMessageData.isNotEmpty && !hasFetchedGoToMessage) {
                    loadGoToMessagePage(result.data, PaginationDirection.NEXT)
                } else {
                    val data = result.data
                    val hasMore = data.totalCountAfter > 0

                    nextPageLoadStrategy.hasMore = hasMore
                    if (data.size() > 0) {
                        data.items.forEach {
                            notifyMessageChanged(this, it)
                        }

                        // The newest loaded message is copied onto its own wrapper's data as
                        // lastMessage and updatedAt. This is posted after the upserts above, so it
                        // runs once they have reached messageList.
                        AppUtil.runOnUiThread {
                            messageList.lastOrNull()?.let { latest ->
                                latest.data.lastMessage = latest.messageData
                                latest.data.updatedAt = latest.messageData.createdAt
                            }
                        }
                    }

                    // Realtime inserts resume only once no newer page remains, so live messages
                    // are not appended while newer history is still unloaded.
                    hasRealtimeUpdateEnabled = !hasMore
                    onDataUpdatedHandler?.run()

                    PageLoadResult.Success(data.size(), hasMore)
                }
            }

            is SimpleResult.Failure -> {
                Timber.e("Could not fetch more messages: ${result.error.message}")
                PageLoadResult.Error(result.error)
            }
        }
    }

    // Works like fetchNext, for older messages: the first loaded id goes in the before position.
    // Neither hasRealtimeUpdateEnabled nor the next hasMore flag is touched.
    suspend fun fetchPrevious(): PageLoadResult {
        val isIncremental = messageList.isNotEmpty()
        if (isPartialConversation()) {
            Timber.d("No space ID to fetch messages from...")
            previousPageLoadStrategy.hasMore = false

            return PageLoadResult.NoOp
        }

        val firstMessageId = if (isIncremental) messageList.first().messageId else null
        Timber.d("Fetching Messages Backwards from Last Message: $firstMessageId...")
        val anchorId = getFetchAnchorId()

        return when (val result = getMessagesUseCase(
            this.id,
            anchorId,
            this.wasDisconnected,
            AppConfig.chatPageSize,
            null,
            firstMessageId,
            null,
            this.areThreadsEnabled,
        )) {
            is SimpleResult.Success -> {
                Timber.d("Fetched ${result.data.size()} Messages...")

                if (goToMessageData.isNotEmpty && !hasFetchedGoToMessage) {
                    loadGoToMessagePage(result.data, PaginationDirection.PREVIOUS)
                } else {
                    val data = result.data
                    previousPageLoadStrategy.hasMore = data.totalCountBefore > 0

                    // An empty page still calls the data handler and returns Success with 0.
                    data.items.forEach {
                        notifyMessageChanged(this, it)
                    }

                    onDataUpdatedHandler?.run()

                    PageLoadResult.Success(data.size(), data.totalCountBefore > 0)
                }
            }

            is SimpleResult.Failure -> {
                Timber.e("Could not fetch more messages: ${result.error.message}")
                PageLoadResult.Error(result.error)
            }
        }
    }

    companion object {
        /**
         * The id isPartialConversation compares against.
         */
        private const val CONVERSATION_ID_UNSET = -1L

        /** The mute result of [conversation] (contexts/ConversationAction.java reaches it this way). */
        @JvmStatic
        fun onMuteToggled(conversation: Conversation, isMuted: Boolean, action: MNAction) =
            conversation.onMuteToggled(isMuted, action)

        /** A realtime reaction update for [conversation] (app/actions7/EventActionFunction reaches it this way). */
        @JvmStatic
        fun onReactionsUpdated(conversation: Conversation, reactionData: UpdatedReactionsData) =
            conversation.onReactionsUpdated(reactionData)

        /**
         * Fetched and realtime data go through here, posted to the UI thread with onlyNewer false,
         * so history pages are inserted by time at any position.
         */
        private fun notifyMessageChanged(conversation: Conversation, messageData: ChatMessageData) {
            AppUtil.runOnUiThread { conversation.upsertMessage(messageData, false) }
        }

        /**
         * A blank conversation with default implementations of both use cases.
         */
        @JvmStatic
        fun empty(): Conversation = Conversation(
            ConversationData(),
            GetMessagesUseCaseImpl(ChatMessagesServiceImpl()),
            GetConversationStarterUseCaseImpl(ConversationStarterServiceImpl()),
        )

        /**
         * The wrapper for one message: its ConversationData is empty, so isNew() is true, and
         * isThread() is true whenever messageData is not empty.
         */
        @JvmStatic
        fun create(messageData: ChatMessageData, getMessagesUseCase: GetMessagesUseCase, getConversationStarterUseCase: GetConversationStarterUseCase): Conversation {
            val conversation = Conversation(ConversationData(), getMessagesUseCase, getConversationStarterUseCase).apply {
                this.messageData = messageData
            }

            return conversation
        }

        /**
         * A non-empty last message is upserted into the new object's own list by a posted task, so
         * messageList is still empty when this returns.
         */
        @JvmStatic
        fun create(conversation: ConversationData, getMessagesUseCase: GetMessagesUseCase, getConversationStarterUseCase: GetConversationStarterUseCase): Conversation {
            val created = Conversation(conversation, getMessagesUseCase, getConversationStarterUseCase)
            if (conversation.lastMessage.isNotEmpty()) notifyMessageChanged(created, conversation.lastMessage)

            return created
        }

        /**
         * Builds a private conversation locally, before any server copy exists. All three
         * timestamps are the current server time, and memberCount is members.size, so two members
         * make isSingleUser true and three make isGroupChat true. Older paging is turned off
         * because there is no history yet.
         */
        @JvmStatic
        fun beginWithMembers(members: List<Person>, getMessagesUseCase: GetMessagesUseCase, getConversationStarterUseCase: GetConversationStarterUseCase): Conversation {
            val conversation = ConversationData().apply {
                this.title = ""

                this.type = ConversationType.PRIVATE
                this.avatarUrls = members.map { it.getAvatarUrl() }

                this.createdAt = TimeKeeper.getInstance().serverTimeISO8601
                this.updatedAt = TimeKeeper.getInstance().serverTimeISO8601
                this.lastMessageAt = TimeKeeper.getInstance().serverTimeISO8601

                this.users = members.map { it.toPersonThin() }
                this.memberCount = this.users.size
            }

            val c = Conversation(conversation, getMessagesUseCase, getConversationStarterUseCase)
            c.previousPageLoadStrategy.hasMore = false

            return c
        }

        /**
         * The given data is used as it is, with older paging turned off. If its id is -1, both
         * fetches return NoOp.
         */
        @JvmStatic
        fun beginWithPartialConversation(
            partialConversation: ConversationData,
            getMessagesUseCase: GetMessagesUseCase,
            getConversationStarterUseCase: GetConversationStarterUseCase,
        ): Conversation {
            return Conversation(partialConversation, getMessagesUseCase, getConversationStarterUseCase).apply {
                previousPageLoadStrategy.hasMore = false
            }
        }
    }
}
