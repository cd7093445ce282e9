/*
 * Builds a chat conversation screen on a component fragment: a header (a title or avatar header,
 * plus a presence bar for multi-user chats), a Compose message list as the body, and a footer with
 * a typing indicator and a composer. onSetupComponents runs setup in a fixed order (conversation
 * listeners, title, header, body, footer), so later steps can rely on state that earlier ones set,
 * such as startsEmpty. Incoming messages reach onMessage through the conversation's listener,
 * which updates the title and then either scrolls to the end or raises the floating badge. Sending
 * goes from the composer's commit listener to sendMessage and then onMessageSent. Lifecycle hooks
 * flip the conversation's active flag, mark messages read, reconnect or jump to a target message
 * on resume, and ask before a dirty draft is discarded on back.
 */
package com.syrino.android.features.chat.fragments

import android.os.Bundle
import androidx.annotation.CallSuper
import androidx.annotation.ColorInt
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.OnFragmentBackListener
import com.syrino.android.app.component.spinner.SpinnerComponent
import com.syrino.android.app.component.spinner.SpinnerModel
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.navigation.SingleInstanceNavigation
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.data.json.chat.TypingEventData
import com.syrino.android.data.json.gif.GifData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.people.ChatSelectedMemberPresence
import com.syrino.android.data.models.people.MemberPresence
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.isNull
import com.syrino.android.extensions.greenRoomData
import com.syrino.android.features.chat.ConversationDetailFragmentInterface
import com.syrino.android.features.chat.component.detail.ChatTypingComponent
import com.syrino.android.features.chat.component.detail.ChatTypingModel
import com.syrino.android.features.chat.compose.ChatEmptyStateComponent
import com.syrino.android.features.chat.compose.ConversationStarterComponent
import com.syrino.android.features.chat.compose.models.ChatEmptyStateModel
import com.syrino.android.features.chat.data.ChatMessagePayload
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.chat.model.BaseConversationDetailModel
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.content.shared.data.DraftChat
import com.syrino.android.features.content.shared.data.DraftRepository
import com.syrino.android.features.hashtags.models.constants.HashtagEntityType
import com.syrino.android.features.hashtags.models.constants.HashtagField
import com.syrino.android.features.media.data.ExternalFileInfo
import com.syrino.android.ui.components.AvatarBarComponent
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.headers.AvatarHeaderComponent
import com.syrino.android.ui.components.headers.AvatarHeaderModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.utils.FileUploadUtil
import com.syrino.android.ui.views.SpinnerView
import java.io.Serializable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * A base class to hold common functionality between the normal Conversation flow and a Conversation
 * in a thread.
 */
@SingleInstanceNavigation
open class BaseConversationDetailFragment :
    FullComponentFragment(),
    DisableSpaceContext,
    OnFragmentBackListener,
    ConversationDetailFragmentInterface
{
    // The Factory gets the fragment arguments, which create() fills with the serialized
    // conversation under ARGUMENT_CONVERSATION. Every read of conversation in this class goes
    // through this model.
    val viewModel: BaseConversationDetailModel by viewModels { BaseConversationDetailModel.Factory(arguments) }

    // Evaluated once, on first read in onSetupFooter. It is false when there are no arguments or
    // the key is absent.
    private val inputFocused: Boolean by lazy { arguments?.getBoolean(ARGUMENT_INPUT_FOCUSED) ?: false }
    // Shared by the Compose list and the scroll helpers. When isReversed is true, index 0 is the
    // newest message at the bottom.
    var listState = LazyListState()

    // scrollToIndex launches its scroll in this scope with a safe call, so a scroll requested
    // while it is null does nothing.
    var scope: CoroutineScope? = null

    // Picks one of two color resources through ifDarkLight. onSetupComponents applies it as the
    // fragment background.
    @get:ColorInt
    open val backgroundColor: Int get() = resolveColor(R.color.grey_2.ifDarkLight(R.color.white_2))

    // Read through the view model's current conversation on every access, so it is not cached
    // here.
    override val conversationId: Long get() = conversation.id

    val conversation: Conversation get() = viewModel.conversation

    //region Message Fields
    open val isReversed = true

    // Set by onSetupConversationModel before any listener is attached. onResume reads it to decide
    // whether to refresh the current page.
    private var startsEmpty = true
    //endregion

    //region Header Fields
    val titleHeader = TitleComponent(TitleModel.createFor(this))

    // Set to gone in onSetupHeader. updateTitle shows it only while the conversation is empty.
    val avatarHeader = AvatarHeaderComponent(AvatarHeaderModel())
    // Added to the header only for multi-user conversations. Its data source is built in
    // onSetupHeader.
    val presenceBar = AvatarBarComponent(AvatarBarModel())
    //endregion

    /** Empty loading placeholder */
    val loadingPlaceholder = SpinnerComponent(
        SpinnerModel().apply { color = SpinnerView.Color.LIGHT }
    )

    //region Footer Fields
    val indicator = ChatTypingComponent(ChatTypingModel())
    // Configured by onSetupComposerBar and then added to the footer. onMessageSent resets it to
    // idle after a send.
    val composer = ComposerBarComponent(ComposerBarModel())

    // Stored when the GIF attach button is tapped and invoked later from onFragmentResult with the
    // picked GIF.
    var gifCallback: MNConsumer<ExternalFileInfo>? = null
    //endregion

    open val memberPresenceFetchNextOnSuccess: MNConsumer<Int> = MNConsumer { presenceBar.model.markDirty() }

    // Recomputed on each read, so it follows the current network's flag and the conversation's
    // private state.
    private val shouldHaveConversationStarter: Boolean
        get() = Network.current().isFeatureFlagEnabled(FeatureFlag.CONVERSATION_STARTER) && conversation.isPrivateChat

    open fun shouldHaveTitleComponent(): Boolean = true

    open fun shouldUpdateResume(): Boolean = true

    open fun shouldShowTypingIndicator(): Boolean = true

    // The default ties marking read to the resumed state, so messages that arrive while paused are
    // not marked read by onMessage.
    open fun shouldMarkMessagesRead(): Boolean = isResumed

    open fun enableNestedScrolling(): Boolean = false

    // True when the conversation has no messages or is new. onSetupConversation calls this first,
    // before events can change the conversation.
    open fun onSetupConversationModel() {
        startsEmpty = conversation.isEmpty || conversation.isNew
    }

    // In a reversed list the newest item is at index 0 and drawn at the bottom, so the first
    // visible index is the bottom one. Otherwise the bottom item is the last visible one; for
    // example, with items 7 to 12 on screen this returns 12, and it returns 0 when nothing is laid
    // out.
    fun bottomFirstVisibleItemIndex() = if (isReversed) {
        listState.firstVisibleItemIndex
    } else {
        listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
    }

    // Example: in a reversed list showing item 0 at the bottom, both sides are 0 and this is true.
    // In a normal list with messagesLastIndex 19, it is true only once item 19 is visible.
    fun isScrolledToLastItem() = bottomFirstVisibleItemIndex() == lastItemIndex()

    //region Compose Components
    @Composable
    fun EmptyChatState() {
        // For a single-user chat, the empty state names the paired member by first name. It falls
        // back to the conversation title when there is no paired member or no first name.
        ChatEmptyStateComponent(
            model = ChatEmptyStateModel(
                recipientId = conversation.recipientId,
                conversationTitle = if (conversation.isSingleUser) {
                    conversation.pairedMember?.firstName ?: conversation.title
                } else {
                    conversation.title
                },
                isSingleUserConversation = conversation.isSingleUser
            ),
            modifier = Modifier
                .fillMaxWidth()
                .padding(MNTheme.spaces.spacing300)
        ) {
            // The starter is drawn inside the empty state only when the CONVERSATION_STARTER flag
            // is on and the chat is private.
            if (shouldHaveConversationStarter) {
                ConversationStarterComponent(conversation)
            }
        }
    }
    //endregion

    //region Body

    /**
     * Called when the message list needs to be added to the layout. Implementors should call
     * [addBodyComponent].
     */
    open fun onSetupBody() {
        // The default body is the full message list. Subclasses that override this must add their
        // own body component.
        addBodyComponent { BodyContent() }
    }

    /** The message list (its empty state included) on a transparent scaffold, as ConversationBodyContent2 draws it. */
    @Composable
    fun BodyContent() {
        // A transparent background lets the fragment background show through.
        // ConversationBodyContent(this) yields a composable that gets the scaffold's padding
        // values.
        Scaffold(backgroundColor = androidx.compose.ui.graphics.Color.Transparent) { ConversationBodyContent(this)(it) }
    }
    //endregion

    //region Components Setup
    override fun onSetupComponents() {
        // The order below matters: onSetupConversation sets startsEmpty and the listeners before
        // title, header, body and footer read the conversation.
        setBackgroundColor(backgroundColor)
        onSetupConversation()
        onSetupTitle()
        onSetupHeader()
        onSetupBody()
        onSetupFooter()

        // The badge is raised by onMessage when a new message arrives off screen. Tapping it
        // scrolls to the end with animation.
        setFloatingBadgeTitle(R.string.chat_new_messages_floating_badge_text)
        setFloatingBadgeClickListener { scrollListToEnd(true) }

        // New or live-space conversations that are not threads show a spinner while
        // tryFetchingIfNew runs. Its result is removed from view and fed through onMessage, which
        // also updates the title. All other conversations update the title at once.
        if ((conversation.isNew || conversation.isLiveSpaceChat) && !conversation.isThread) {
            addBodyComponent(loadingPlaceholder)
            conversation.tryFetchingIfNew(this) {
                removeBodyComponent(loadingPlaceholder)
                onMessage(ChatMessagePayload(it))
            }
        } else {
            updateTitle()
        }

        // Runs in both branches, whether or not a fetch was started.
        conversation.fetchCurrentUserReactions()
    }
    //endregion

    //region Conversation Logic

    /**
     * A conversation consists of the model and the fragment being added to the model's event
     * listeners. This exists as a single method to group the two halves together when setting up a
     * conversation.
     */
    open fun onSetupConversation() {
        onSetupConversationModel()
        // Every message event goes through onMessage, so subclasses that override it must call
        // super to keep title updates and scrolling.
        conversation.setMessageEventListener(MNConsumer(::onMessage))
        // After a reconnect, externalRefresh reloads the conversation through refresh.
        conversation.setOnReconnectedListener(MNAction(::externalRefresh))

        if (shouldShowTypingIndicator()) {
            // Typing events are wired only when the indicator is enabled. onSetupFooter adds the
            // indicator under the same check.
            conversation.setTypingEventListener(MNConsumer<TypingEventData> { indicator.model.show(it) })
        }
    }

    /**
     * Called when a message was added to the conversation. Updates the title, then either scrolls to
     * the new message or shows the floating badge.
     *
     * @param messagePayload The means by which the message is broadcast over the network. This aids in
     * differentiating sent vs. received messages.
     */
    @CallSuper
    open fun onMessage(messagePayload: ChatMessagePayload) {
        // The title is updated for every payload, including payloads that are not new messages.
        updateTitle()

        // Only new messages affect scrolling. A user reading older messages is not moved; the
        // floating badge is shown instead.
        if (messagePayload.isNewMessage) {
            if (isScrolledToLastItem()) {
                scrollListToEnd(false)

                // Marking read only happens when the user is already at the bottom and would see
                // the message.
                if (shouldMarkMessagesRead()) {
                    conversation.markRead(this)
                }
            } else {
                setFloatingBadgeTitle(R.string.chat_new_messages_floating_badge_text)
                setShouldShowFloatingBadge(true)
            }
        }
    }

    @CallSuper
    open fun onMessageSent() {
        // Runs only on a successful send, through sendMessage. It clears the draft, returns the
        // composer to idle, redraws it and jumps to the newest message without animation.
        conversation.clearDraft()
        composer.model.markIdle().markDirty()
        scrollListToEnd(false)
    }
    //endregion

    //region Views

    /**
     * Called when the header of the message thread needs to be set up.
     */
    open fun onSetupHeader() {
        // Set up common header items and delegate the rest to children
        avatarHeader.model.apply {
            // The avatar header is filled here but hidden by gone() below. updateTitle decides
            // when it becomes visible.
            title = conversation.title

            if (conversation.isSingleUser)
            {
                // Single-user headers track the paired person's status. Other conversations show
                // only the first avatar URL.
                person = conversation.pairedMember
                updateTrackingMode = Avatar.UpdateTrackingMode.ALL_STATUS
            }
            else
            {
                avatarUrl = conversation.firstAvatarUrl
            }

            iconImage = if (conversation.isMuted) R.drawable.ic_baseline_notifications_off_24 else null
            gone()
        }

        addHeaderComponent(avatarHeader)

        if (conversation.isMultiUser) {
            presenceBar.model.apply<AvatarBarModel> {
                // The bar stays busy until member data arrives. A partial conversation builds its
                // presence from pairedMembers already in memory, so it is marked idle at once and
                // never fetches.
                markBusy()
                showFullName = false
                showSeeMore = true
                avatarIndicatorMode = Avatar.UpdateTrackingMode.ALL_STATUS
                setBackgroundColorRes(R.color.grey_3.ifDarkLight(R.color.white_2))

                // Both sources call markDirty on data changes so the bar redraws when presence
                // updates.
                val dataSource: IndexablePageableModel<out Avatar> = if (conversation.isPartialConversation) {
                    markIdle()
                    ChatSelectedMemberPresence(conversation.pairedMembers.map { Avatar.createForPerson(it) }).also { presence ->
                        presence.setDataChangedHandler { markDirty() }
                        presence.registerPresenceMonitoring()
                    }
                } else {
                    MemberPresence.createForConversation(conversation).also { presence ->
                        presence.setDataChangedHandler { markDirty() }
                        presence.registerPresenceMonitoring()
                        // For full conversations the first member page is fetched in
                        // lifecycleScope. Success clears busy and redraws; request and network
                        // errors only clear busy.
                        lifecycleScope.launch {
                            presence.fetchNextPageCoroutine(
                                this@BaseConversationDetailFragment,
                                onSuccess = { _, _ -> markIdle(); markDirty() },
                                onRequestError = { _, _ -> markIdle() },
                                onNetworkError = { markIdle() }
                            )
                        }
                    }
                }

                // this.dataSource is needed because the local val has the same name as the model
                // property.
                this.dataSource = dataSource
                onAvatarClickListener = presenceAction(this@BaseConversationDetailFragment, viewModel.conversationId)
                // See more calls the group-info consumer with a null argument.
                onSeeMoreClickListener = MNConsumer { onGroupInfoClicked(presenceBar).accept(null) }
            }
            addHeaderComponent(presenceBar)
        }

        // A separator always ends the header, whether or not the presence bar was added.
        addHeaderComponent(DividerComponent.separator(
            MNColor.grey_3.ifDarkLight(MNColor.semantic_placeholder),
            true
        ))
    }

    open fun onSetupTitle() {
        // When a subclass returns false, the title is neither set up nor attached; updateTitle
        // makes the same check.
        if (!shouldHaveTitleComponent()) return

        titleHeader.model.apply {
            val muteIcon = if (conversation.isMuted) R.drawable.ic_baseline_notifications_off_24 else null

            // Branch order matters: a new conversation always gets a cleared title, even when it
            // is multi-user. The thread branch runs only for conversations that are not new,
            // multi-user or single-user.
            when {
                // New conversations start without a title
                conversation.isNew -> {
                    clearTitle()
                    toggleBottomDivider(false)
                }
                // Group chats of any sort get an avatar title
                conversation.isMultiUser -> {
                    setAvatarTitle(conversation.firstAvatarUrl, conversation.title, muteIcon)
                    toggleBottomDivider(false)
                }
                conversation.isSingleUser -> {
                    conversation.pairedMember?.let {
                        setPersonTitle(it, Avatar.UpdateTrackingMode.ALL_STATUS)
                    }
                    toggleBottomDivider(true)
                }
                conversation.isThread -> setTitle(MNString.fromStringRes(R.string.comments_title))
                else -> {
                    setAvatarTitle(conversation.firstAvatarUrl, conversation.title, muteIcon)
                    toggleBottomDivider(true)
                }
            }

            colorStyle = TitleColorStyle.DEFAULT_DARK
            cornerStyle = 0

            val titleClickHandler = MNAction { showConversationDetails(titleHeader) }

            // For group chats, the title text is set again after the when block, on top of
            // whatever that branch set.
            if (conversation.isGroupChat) setTitle(conversation.title)
            // The ellipsis icon is added in every case. In a green room chat tapping it does
            // nothing; otherwise it opens the conversation details.
            setPrimaryRightIcon(R.drawable.ic_ellipsis, MNConsumer {
                if (!isGreenRoomChat) titleClickHandler.run()
            })
        }

        // Attached after the model is fully configured.
        titleHeader.attachToFragment(this)
    }

    open fun onSetupFooter() {
        if (shouldShowTypingIndicator()) {
            // The indicator is added hidden. The typing listener set in onSetupConversation shows
            // it when events arrive.
            indicator
                .also { it.model.gone() }
                .apply(::addInformerComponent)
        }

        onSetupComposerBar()
        addFooterComponent(composer)

        // Input is focused only when there is no go-to-message target, or the target's replyToId
        // is -1 or less. For a non-thread conversation, onResume handles a reply target instead.
        // The post delays focusing until the view is attached.
        if (inputFocused) {
            if (!viewModel.conversation.goToMessageData.isNotEmpty || conversation.goToMessageData.replyToId <= -1) {
                post { composer.focusInput() }
            }
        }
    }

    open fun onSetupComposerBar() {
        composer.model.apply {
            // The composer's space id comes from the view model's conversation id.
            setSpaceId(this@BaseConversationDetailFragment.viewModel.conversationId)
            analyticsContext.screenName = "chat"
            setHashtagEntityType(HashtagEntityType.CHAT)
            setHashtagField(HashtagField.TEXT)
            setSupportFileAttachments(false)
            setSupportVideoAttachments(false)
            // This makes sure a DraftChat exists under the conversation's key before the composer
            // is bound to that key below.
            if (DraftRepository[conversation.draftRepositoryKey].isNull) DraftRepository[conversation.draftRepositoryKey] = DraftChat()

            // Threads use the comment-reply hint and other conversations the message-reply hint;
            // both are formatted with the view model's messageRecipient.
            val hintTarget = when {
                conversation.isThread -> MNString.fromStringRes(R.string.comments_message_reply_message_hint, this@BaseConversationDetailFragment.viewModel.messageRecipient)
                else -> MNString.fromStringRes(R.string.message_reply_message_hint, this@BaseConversationDetailFragment.viewModel.messageRecipient)
            }

            setDraftRepositoryKey(conversation.draftRepositoryKey)
            setContrastStyle(ContrastStyle.DARK)
            setCommitButtonTextRes(R.string.button_send)
            setHintText(hintTarget)
            setOnAttachImageClickListener(MNAction(FileUploadUtil::openPicturePicker))
            setOnAttachFileClickListener { toFilePicker { openPicturePicker() } }
            // The consumer is stored before the picker opens, because the pick comes back later
            // through onFragmentResult.
            setOnAttachGifClickListener { onGifSelected ->
                gifCallback = onGifSelected
                composer.openGifPicker(this)
            }
            // The composer's commit passes an action to sendMessage. That action runs after the
            // send succeeds or fails.
            setOnCommitClickListener(this@BaseConversationDetailFragment::sendMessage)
            // Typing is signalled only when the indicator is enabled, matching the listener set in
            // onSetupConversation.
            if (shouldShowTypingIndicator()) setOnTypingListener { viewModel.conversation.signalTyping(it) }
        }
    }

    /** Builds the title again with its menu (the mute icon follows the new state). */
    fun onPrepareMenuOptions() = updateTitle()

    /**
     * Updates the title part of the header
     */
    open fun updateTitle() {
        if (!shouldHaveTitleComponent()) return

        // Empty conversations show the avatar header with a click handler chosen by conversation
        // type. Populated conversations use the title header and hide the avatar header.
        if (conversation.isEmpty) {
            avatarHeader.model.apply {
                title = conversation.title
                avatarUrl = conversation.firstAvatarUrl
                iconImage = if (conversation.isMuted) R.drawable.ic_baseline_notifications_off_24 else null
                // Status tracking is ALL_STATUS only for single-user chats; every other type gets
                // NONE.
                updateTrackingMode = when {
                    conversation.isSingleUser -> Avatar.UpdateTrackingMode.ALL_STATUS
                    else -> Avatar.UpdateTrackingMode.NONE
                }

                when {
                    conversation.isSingleUser -> setOnClickHandler(launchExistingActionConveration(viewModel.conversationId))
                    conversation.isGroupChat -> setOnClickHandler(onGroupInfoClicked(avatarHeader))
                    conversation.isSolmeBexAllMemberChat -> setOnClickHandler(onSolmeBexInfoClicked(conversation))
                    else -> { Timber.e("Cannot set avatar header state: unknown empty conversation type.") }
                }

                // After being shown and redrawn, the header is hidden again for group chats. So it
                // ends up visible only for empty conversations that are not group chats.
                toggleGone(false)
                markDirty()
                avatarHeader.model.toggleGone(conversation.isGroupChat)
            }
        } else {
            // Each populated branch sets its own title with a click handler, redraws it and hides
            // the avatar header.
            val muteIcon = if (conversation.isMuted) R.drawable.ic_baseline_notifications_off_24 else null

            when {
                conversation.isSingleUser -> titleHeader.model.apply {
                    conversation.pairedMember?.let {
                        setPersonTitle(it, Avatar.UpdateTrackingMode.ALL_STATUS, launchExistingActionConveration(viewModel.conversationId))
                    }

                    toggleBottomDivider(true)
                    markDirty()
                    avatarHeader.model.toggleGone(true)
                }
                conversation.isGroupChat -> titleHeader.model.apply {
                    setTitleIcon(conversation.title, muteIcon, onGroupInfoClicked(titleHeader))
                    toggleBottomDivider(false)
                    markDirty()
                    avatarHeader.model.toggleGone(true)
                }
                conversation.isSolmeBexAllMemberChat -> titleHeader.model.apply {
                    setAvatarTitle(conversation.firstAvatarUrl, conversation.title, muteIcon, onSolmeBexInfoClicked(conversation))
                    toggleBottomDivider(false)
                    markDirty()
                    avatarHeader.model.toggleGone(true)
                }
                else -> Timber.e("Cannot set avatar header state: unknown populated conversation type.")
            }
            // Runs after the when, so the avatar header is hidden for populated conversations of
            // every type, including the unknown type that only logs.
            avatarHeader.model.toggleGone(true)
        }
    }
    //endregion

    override fun externalRefresh() { refresh(); }

    /**
     * Refreshes the conversation through the view model.
     */
    fun refresh(onSuccess: MNAction = MNAction {}, onError: MNConsumer<CommandError> = MNConsumer {})
    {
        // Launched in lifecycleScope, so the refresh is cancelled if the fragment's lifecycle ends
        // first. The callbacks are passed through to the view model unchanged.
        lifecycleScope.launch {
            viewModel.refreshConversationActionCoroutine(
                this@BaseConversationDetailFragment,
                onSuccess = onSuccess,
                onError = onError
            )
        }
    }

    /**
     * Loads the conversation's messages again (after the result of [requestCode] came back) and
     * shows the newest.
     */
    fun reloadMessages(animated: Boolean, requestCode: Int) {
        Timber.d("Reloading messages after request $requestCode")
        // The scroll runs only when the refresh succeeds. On error the default no-op consumer is
        // used.
        refresh(MNAction { scrollListToEnd(animated) })
    }

    /** Returns the index of the last item in the list */
    fun lastItemIndex() = if (isReversed) 0 else conversation.messagesLastIndex

    // Only indexes from 0 to messagesLastIndex are scrolled to. For example, with
    // messagesLastIndex 19, index 20 just logs a warning; if messagesLastIndex is below 0, no
    // index passes. The post defers the scroll until after the current layout pass.
    fun scrollToIndex(index: Int, animate: Boolean) {
        if (index >= 0 && index <= conversation.messagesLastIndex) {
            post {
                scope?.launch {
                    if (animate) listState.animateScrollToItem(index) else listState.scrollToItem(index)
                }
            }
        } else {
            Timber.w("Invalid index $index.")
        }
    }

    /**
     * Scrolls the message list to the last item in the list
     */
    fun scrollListToEnd(animate: Boolean = true) {
        // The end is index 0 in a reversed list and messagesLastIndex otherwise, as lastItemIndex
        // returns.
        scrollToIndex(lastItemIndex(), animate)
    }

    //region Interface
    override fun isPopupNavigation(): Boolean = true

    // The body does not scroll as a whole; scrolling happens inside the message list.
    override fun canBodyScroll(): Boolean = false

    override fun canScrollUp(): Boolean = true

    override fun canScrollDown(): Boolean = true
    //endregion

    /**
     * Sets up what happens when the user is clicked on the details.
     */
    open fun onSetupUserProfileClick(): (Long) -> Unit = { openPersonProfile(it) }

    //region Click Listeners

    /**
     * Sets up what happens when a link is tapped on in a chat message.
     */
    open fun onSetupLinkClickHandler(): (String) -> Unit = ::onUntargetedDeepLinkClick

    /** Handles long clicks on message items in the message list */
    open fun onChatMessageLongClickHandler(conversation: Conversation): Unit = listOf<ActionWithTitle?>(
        run {
            // The emoji action is left out in green room chats and when the
            // EMOJI_REACTIONS_IN_CHAT flag is off. Here conversation is the long-pressed message,
            // which shadows the fragment's property.
            ActionWithTitle(
                R.string.action_option_emoji,
                MNAction { conversationEmojiOrLaunchAction(conversation) }
            ).takeIf { !isGreenRoomChat && Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.EMOJI_REACTIONS_IN_CHAT)  }
        },
        run {
            // Copying is offered only for messages whose type is "text" or "emoji".
            ActionWithTitle(
                R.string.action_option_clipboard,
                MNAction { conversationClipboardAction(conversation) }
            ).takeIf { conversation.messageData.type == "text" || conversation.messageData.type == "emoji" }
        },
        run {
            // this@BaseConversationDetailFragment reaches the screen's conversation, past the
            // shadowing parameter. Commenting is offered outside threads, on messages with threads
            // enabled and outside green room chats; it opens the message's thread with input
            // focused.
            ActionWithTitle(
                R.string.action_option_comment,
                MNAction { lifecycleScope.launch { navigateToChat(conversation.id, true) } }
            ).takeIf { !this@BaseConversationDetailFragment.conversation.isThread && conversation.areThreadsEnabled && !isGreenRoomChat }
        }
    ).filterNotNull().takeIf { it.isNotEmpty() }?.let {
        // The dialog is shown only when at least one action passed its check. With none, nothing
        // is shown and Unit is returned.
        SmallDialogBuilder().apply {
            it.forEach(::addAction)
        }.show(); Unit
    } ?: Unit

    /** Handles clicks to message items in the message list	 */
    open fun onChatMessageClickHandler(newConversation: Conversation) {
        // Clicks do nothing inside a thread or a green room chat.
        if (!conversation.isThread && !isGreenRoomChat)
            lifecycleScope.launch { launchActionConversationOrEmojiPicker(newConversation) }
    }
    //endregion

    internal suspend fun navigateToChat(conversationId: Long, focusInput: Boolean) {
        // The conversation is taken from memory or fetched. On success it opens with the requested
        // focus; errors are ignored.
        Conversations.getOrFetch(
            this,
            conversationId,
            onSuccess = { openConversation(it, focusInput) },
            onError = { }
        )
    }

    // This is true only when the current network has green room data whose id matches this
    // conversation. With no green room data the comparison is false.
    internal val isGreenRoomChat: Boolean get() = Network.current().greenRoomData?.id == conversation.id

    override fun onFragmentResult(requestId: String, result: Serializable?) {
        super.onFragmentResult(requestId, result)
        // Every fragment result reaching this fragment is treated as a GIF pick. Its original URL
        // is wrapped as an image/gif file and passed to the stored gifCallback through
        // MNCallback.safeInvoke.
        val gifData = result as GifData
        MNCallback.safeInvoke(gifCallback, ExternalFileInfo.create("image/gif", gifData.originalUrl))
    }

    override fun onBack(onContinueBack: MNAction?) {
        when {
            // A dirty draft needs confirmation: discarding clears it and continues back, while the
            // second action does nothing and keeps the user here. Leaving refreshes the
            // conversation in the chat list.
            conversation.draft.isDirty() -> DialogUtil.showDraftDirtyDiscardDialog(
                {
                    // The draft is removed before the refresh is launched, so the chat list does
                    // not show the discarded draft.
                    DraftRepository.remove(conversation.draftRepositoryKey)
                    lifecycleScope.launch(block = RefreshConversationCoroutine(this))
                    onContinueBack?.run()
                },
                { }
            )
            else -> { lifecycleScope.launch(block = RefreshConversationCoroutine(this)); onContinueBack?.run() }
        }
    }

    override fun onPause() {
        // Cleared before super.onPause, so the conversation is already inactive while the pause
        // runs.
        conversation.isConversationActive = false
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Set after super.onResume, the reverse of the order in onPause.
        conversation.isConversationActive = true

        // Only the first matching case below runs: reconnect, then a go-to-message target, then a
        // refresh.
        if (shouldUpdateResume()) {
            if (shouldMarkMessagesRead()) { conversation.markRead(this) }

            when {
                conversation.wasDisconnected -> lifecycleScope.launch { conversation.reconnect() }
                viewModel.conversation.goToMessageData.isNotEmpty -> with(viewModel) {
                    // Outside threads, a reply target with replyToId above -1 opens the reply's
                    // conversation or the emoji picker for that message. If no loaded message has
                    // that id, nothing happens.
                    if (!conversation.isThread && conversation.goToMessageData.replyToId > -1) {
                        conversation
                            .firstOrNull { it.messageData.id == conversation.goToMessageData.replyToId }
                            ?.let { lifecycleScope.launch { launchActionConversationOrEmojiPicker(it) } }
                    } else {
                        // Otherwise the message with the target messageId is found among the
                        // loaded messages, and the list jumps to its position without animation.
                        conversation
                            .firstOrNull { it.messageData.id == conversation.goToMessageData.messageId }
                            ?.let { message ->
                                val itemPosition = conversation.getItemPosition(message)
                                lifecycleScope.launch {
                                    listState.scrollToItem(itemPosition)
                                }
                            }
                    }
                }
                // Refresh current page
                !startsEmpty && isScrolledToLastItem() -> refresh({ scrollListToEnd() }, { })
            }
        }
    }

    /**
     * Sends the current draft of the conversation.
     */
    fun sendMessage(message: MNAction) {
        // On success the composer is reset by onMessageSent before the caller's action runs. On
        // failure only the caller's action runs, so the draft stays.
        conversation.sendMessage(this, conversation.draft, {
            onMessageSent()
            message.run()
        }, { message.run() })
    }

    companion object {
        const val ARGUMENT_CONVERSATION = "conversation"
        const val ARGUMENT_INPUT_FOCUSED = "input_focused"

        fun create(conversation: Conversation) =
            BaseConversationDetailFragment().apply {
                // Existing arguments are reused when present, so only the conversation entry is
                // added or replaced.
                val bundle = arguments ?: Bundle()
                bundle.putSerializable(ARGUMENT_CONVERSATION, conversation)
                arguments = bundle
            }
    }
}
