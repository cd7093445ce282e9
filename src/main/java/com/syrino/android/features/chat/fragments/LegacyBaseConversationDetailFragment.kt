/*
 * Shows one chat conversation as a full-screen component fragment with a title or avatar header,
 * an optional member presence bar, a message list and a composer bar. onSetupComponents builds the
 * screen in a fixed order: conversation, title, header, body, then footer. The listeners
 * registered in onSetupConversation read the lateinit adapter, which is only assigned later in
 * onSetupBody. The shared Conversation object is both the list's data source and the source of
 * live events: incoming messages, removals, typing and reconnects call back into the fragment,
 * which then redraws the adapter, updates the title and restores or follows the scroll position.
 */
package com.syrino.android.features.chat.fragments

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import androidx.annotation.CallSuper
import androidx.annotation.ColorInt
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.callbacks.OnFragmentBackListener
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.navigation.SingleInstanceNavigation
import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.gif.GifData
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.people.ChatSelectedMemberPresence
import com.syrino.android.data.models.people.MemberPresence
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.extensions.isNull
import com.syrino.android.features.chat.ConversationDetailFragmentInterface
import com.syrino.android.features.chat.component.button.style.ConversationStarterButtonStyle
import com.syrino.android.features.chat.component.detail.ChatMessageModel
import com.syrino.android.features.chat.component.detail.ChatTypingComponent
import com.syrino.android.features.chat.component.detail.ChatTypingModel
import com.syrino.android.features.chat.component.detail.message.ChatEmojiComponent
import com.syrino.android.features.chat.component.detail.message.ChatFileComponent
import com.syrino.android.features.chat.component.detail.message.ChatLinkComponent
import com.syrino.android.features.chat.component.detail.message.ChatTextComponent
import com.syrino.android.features.chat.component.detail.message.ChatThumbnailComponent
import com.syrino.android.features.chat.data.ChatMessagePayload
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.decorations.ChatDecoration
import com.syrino.android.features.chat.services.ChatMessagesServiceImpl
import com.syrino.android.features.chat.services.ConversationStarterServiceImpl
import com.syrino.android.features.chat.usecases.GetConversationStarterUseCaseImpl
import com.syrino.android.features.chat.usecases.GetMessagesUseCaseImpl
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.content.shared.data.DraftChat
import com.syrino.android.features.content.shared.data.DraftRepository
import com.syrino.android.features.hashtags.models.constants.HashtagEntityType
import com.syrino.android.features.hashtags.models.constants.HashtagField
import com.syrino.android.features.media.data.ExternalFileInfo
import com.syrino.android.ui.components.AvatarBarComponent
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.IconGroupComponent
import com.syrino.android.ui.components.IconGroupModel
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.components.headers.AvatarHeaderComponent
import com.syrino.android.ui.components.headers.AvatarHeaderModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.views.StickyToastView
import com.syrino.android.utils.sendNavigationCommand
import java.io.Serializable
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Open so subclasses can replace the setup steps and the should* hooks at the end. It implements
 * back handling so an unsaved draft is not lost silently, and it exposes conversationId and
 * externalRefresh through ConversationDetailFragmentInterface.
 */
@SingleInstanceNavigation
@Deprecated(message = "This class is deprecated, use the Compose version [BaseConversationDetailFragment] instead.")
open class LegacyBaseConversationDetailFragment : FullComponentFragment(), DisableSpaceContext, OnFragmentBackListener, ConversationDetailFragmentInterface {

	companion object {
		const val EMPTY_STATE_ITEM_OFFSET = 1

		@JvmStatic
		fun beginCreate(conversation: Conversation): LegacyBaseConversationDetailFragment {
			// The conversation travels as a Serializable argument under the key "conversation",
			// which onSetupConversationModel reads back. An existing arguments bundle is reused,
			// otherwise a new one is made.
			val fragment = LegacyBaseConversationDetailFragment()
			val arguments = fragment.arguments ?: Bundle()
			arguments.putSerializable("conversation", conversation)
			fragment.arguments = arguments
			return fragment
		}

		@JvmStatic
		fun launchForMember(member: Person) {
			launchForMembers(arrayListOf(member))
		}

		@JvmStatic
		fun launchForMembers(members: List<Person>) {
			beginCreate(
				Conversation.beginWithMembers(
					members,
					GetMessagesUseCaseImpl(ChatMessagesServiceImpl()),
					GetConversationStarterUseCaseImpl(ConversationStarterServiceImpl())
				)).show()
		}

		@JvmStatic
		fun launchForMember(member: PersonThinData) {
			launchForMember(Person.create(member))
		}
	}

	/**
	 * The composer stores its GIF callback here when the GIF attach button is used.
	 * onFragmentResult then passes the chosen GIF to it.
	 */
	var gifCallback: MNConsumer<ExternalFileInfo>? = null
	/**
	 * Assigned in onSetupAdapter, which runs from onSetupBody. onUpdateFragmentView checks
	 * isInitialized because it can run before that.
	 */
	lateinit var adapter: ComponentAdapter<Conversation>

	/** True until the first page of messages has been shown (the list then scrolls to the newest one). */
	var isInitialLoad = true
	/**
	 * Created in onSetupBody with stackFromEnd. refreshOnReconnect reads the first visible item
	 * and its view from it.
	 */
	lateinit var layoutManager: LinearLayoutManager
	/**
	 * Reset on each list scroll and on each successful refresh. canScrollUp and canScrollDown
	 * report true for 1000 ms after it.
	 */
	private var lastUpdateTime: Long = System.currentTimeMillis()
	var lastScrollTime: Long = 0L

	/**
	 * Holds an empty placeholder until onSetupConversationModel replaces it with the conversation
	 * from the arguments.
	 */
	var conversation = Conversation.empty()

	/**
	 * Each component is built once with the fragment. The onSetup methods configure and attach it,
	 * and updateTitle, onMessage and onResume later change its model.
	 */
	val titleHeader = TitleComponent(TitleModel.createFor(this))
	val avatarHeader = AvatarHeaderComponent(AvatarHeaderModel())
	val presenceBar = AvatarBarComponent(AvatarBarModel())
	val loadingPlaceholder = PlaceholderComponent.whiteSpinnerPlaceholder()
	val recycler = RecyclerComponent(RecyclerModel())
	val indicator = ChatTypingComponent(ChatTypingModel())
	val composer = ComposerBarComponent(ComposerBarModel())
	/** The same components under the names the decompiled callbacks use. */
	val recyclerComponent: RecyclerComponent get() = recycler
	val composerComponent: ComposerBarComponent get() = composer

	/**
	 * Set only in onSetupConversationModel and never updated after a fetch. onResume and
	 * refreshOnReconnect skip scroll-preserving reloads while it is true.
	 */
	private var isNewConversation = true

	/**
	 * Gets the item count of the first presence page when that fetch succeeds. By default it only
	 * marks the presence bar dirty so it redraws. Subclasses can override it to react to the
	 * loaded page.
	 */
	open val memberPresenceFetchNextOnSuccess: MNConsumer<Int> = MNConsumer { presenceBar.model.markDirty() }

	//region Lifecycle
	override fun onSetupComponents() {
		setBackgroundColor(backgroundColor)
		// The conversation must be loaded first, because every later setup step reads its flags,
		// title and members.
		onSetupConversation()
		onSetupTitle()
		onSetupHeader()
		onSetupBody()
		onSetupFooter()
		// Scrolling refreshes lastUpdateTime, which keeps canScrollUp and canScrollDown true for
		// one second.
		recycler.model.onScrollListener = MNConsumer { lastUpdateTime = System.currentTimeMillis() }
		setFloatingBadgeStyle(ifDarkLight(StickyToastView.Style.LIGHT, StickyToastView.Style.DEFAULT_INVERTED))
		setFloatingBadgeTitle(2131887794)
		// Tapping the floating badge smooth-scrolls to position conversation.count, the end of the
		// list, and hides the badge.
		setFloatingBadgeClickListener(MNAction {
			recycler.recycler.smoothScrollToPosition(conversation.count)
			setShouldShowFloatingBadge(false)
		})
		// Existing conversations only need their title. New or live-space chats hide the list
		// behind a spinner until tryFetchingIfNew's callback shows the list, hides the spinner and
		// updates the title.
		if (!conversation.isNew && !conversation.isLiveSpaceChat) {
			updateTitle()
		} else {
			recycler.model.gone()
			addBodyComponent(loadingPlaceholder)
			conversation.tryFetchingIfNew(this, MNConsumer {
				recycler.model.toggleGone(false)
				loadingPlaceholder.model.gone()
				updateTitle()
			})
		}
	}
	//endregion

	override fun onUpdateFragmentView(intent: Intent) {
		super.onUpdateFragmentView(intent)
		// Without this guard, touching the lateinit adapter before onSetupAdapter has run would
		// throw.
		if (::adapter.isInitialized) {
			adapter.notifyDataSetChanged()
		}
	}

	override fun onFragmentResult(requestId: String, result: Serializable?) {
		super.onFragmentResult(requestId, result)
		// The result is read as GifData. Its original URL is wrapped as an "image/gif" file info
		// and handed to the callback the composer registered.
		val info = ExternalFileInfo.create("image/gif", (result as GifData).originalUrl)
		MNCallback.safeInvoke(gifCallback, info)
	}

	//region Setup
	open fun onSetupConversation() {
		// The model is loaded before any listener is registered, so the listeners attach to the
		// conversation from the arguments and not to the empty placeholder.
		onSetupConversationModel()
		conversation.setMessageEventListener(MNConsumer { onMessage(it) })
		conversation.setOnReconnectedListener(MNAction { refreshOnReconnect() })
		// A removed message only needs a redraw, because the conversation is the adapter's data
		// source.
		conversation.setRemovedMessageEventListener(MNConsumer { adapter.notifyDataSetChanged() })
		// Typing events are only listened for when the indicator is enabled. Each event is passed
		// to the indicator model to show.
		if (shouldShowTypingIndicator())
			conversation.setTypingEventListener(MNConsumer { indicator.model.show(it) })
	}

	open fun onSetupConversationModel() {
		conversation = getArgumentSafe("conversation", Conversation.empty())
		// For example, an empty conversation counts as new even if isNew is false.
		isNewConversation = conversation.isEmpty || conversation.isNew
	}

	open fun onSetupTitle() {
		// Subclasses that return false get no title bar at all.
		if (!shouldHaveTitleComponent()) return
		titleHeader.model.apply {
			val iconResId = if (conversation.isMuted) R.drawable.ic_listitem_mutebell_v3_tiny else null
			// The branches are checked in order, so a new conversation gets a cleared title even
			// when it is also multi-user. Single-user chats show the paired member and a divider,
			// multi-user chats show an avatar title without a divider, and any other type shows an
			// avatar title with a divider.
			if (conversation.isNew) {
				clearTitle()
				toggleBottomDivider(false)
			} else if (conversation.isMultiUser) {
				setAvatarTitle(conversation.firstAvatarUrl, conversation.title, iconResId)
				toggleBottomDivider(false)
			} else if (conversation.isSingleUser) {
				conversation.pairedMember?.let { setPersonTitle(it, Avatar.UpdateTrackingMode.ALL_STATUS) }
				toggleBottomDivider(true)
			} else {
				setAvatarTitle(conversation.firstAvatarUrl, conversation.title, iconResId)
				toggleBottomDivider(true)
			}
			colorStyle = TitleColorStyle.DEFAULT_DARK
			cornerStyle = 0
			// Group chats then have their title text replaced with the plain conversation title.
			if (conversation.isGroupChat)
				setTitle(conversation.title)
			// The more-options icon calls onItemChatClickHandler, which is empty here and meant
			// for subclasses.
			setPrimaryRightIcon(R.drawable.material_ic_more_options, MNConsumer {
				onItemChatClickHandler()
			})
		}
		titleHeader.attachToFragment(this)
	}

	open fun onSetupHeader() {
		//avatar header setup
		avatarHeader.model.apply {
			title = conversation.title
			//single
			if (conversation.isSingleUser) {
				person = conversation.pairedMember
				updateTrackingMode = Avatar.UpdateTrackingMode.ALL_STATUS
			} else {
				avatarUrl = conversation.firstAvatarUrl
			}
			iconImage = if (conversation.isMuted) R.drawable.ic_listitem_mutebell_v3_tiny else null
			gone()
		}
		addHeaderComponent(avatarHeader)

		//presence bar setup
		if (conversation.isMultiUser) {
			presenceBar.model.apply {
				// The bar stays busy until the first presence page has loaded, or until the
				// partial branch marks it idle right away.
				markBusy()
				showFullName = false
				showSeeMore = true
				// Private chats track every status of each avatar, while other group types track
				// presence only.
				avatarIndicatorMode = if (conversation.isPrivateChat) {
					Avatar.UpdateTrackingMode.ALL_STATUS
				} else {
					Avatar.UpdateTrackingMode.PRESENCE_ONLY
				}
				backgroundColorRes = ifDarkLight(R.color.white_elevatable, R.color.grey_1)

				//data source
				dataSource = if (conversation.isPartialConversation) {
					markIdle()
					ChatSelectedMemberPresence(conversation.pairedMembers.map { Avatar.createForPerson(it) })
						.apply {
							// Each presence data change marks the bar dirty so it redraws.
							dataChangedHandler = { presenceBar.model.markDirty() }
							registerPresenceMonitoring()
						}
				} else {
					MemberPresence.createForConversation(conversation)
						.apply {
							dataChangedHandler = { presenceBar.model.markDirty() }
							registerPresenceMonitoring()
							val presence = this
							this@LegacyBaseConversationDetailFragment.lifecycleScope.launch {
								(presence.fetchMore() as? com.syrino.android.data.contracts.PageLoadResult.Success)?.let { memberPresenceFetchNextOnSuccess.accept(it.count) }
								presenceBar.model.markIdle()
							}
						}
				}

				//handlers
				onAvatarClickListener = com.syrino.android.app.callbacks.MNBiConsumer { _, _ -> }
				onSeeMoreClickListener = MNConsumer { }
			}
			addHeaderComponent(presenceBar)
		}

		//divider after presenceBar
		val dividerComponent = DividerComponent.separator(
			ifDarkLight(MNColor.grey_3, MNColor.semantic_placeholder),
			true
		)

		// The separator uses one colour in dark mode and another in light mode.
		addHeaderComponent(dividerComponent)
	}

	/**
	 * Link clicks do nothing by default. The text binder reads this hook each time it populates a
	 * message.
	 */
	open fun onSetupLinkClickHandler(): MNConsumer<String> {
		return MNConsumer { }
	}

	open fun onSetupBody() {
		// The adapter must exist before the recycler model and ChatDecoration are given it below.
		onSetupAdapter()
		layoutManager = LinearLayoutManager(context).apply {
			// The list fills from the bottom, so a short conversation sits against the composer
			// with its newest message last.
			stackFromEnd = true
		}
		recycler.model.apply {
			adapter = this@LegacyBaseConversationDetailFragment.adapter
			// When a scroll starts while the list is already at the bottom, the "new messages"
			// badge is no longer needed.
			onStartScroll = MNConsumer {
				if (recycler.isScrolledToBottom) setShouldShowFloatingBadge(false)
			}
			setMatchParentHeight()
		}
		recycler.withHorizontalMarginsRes(R.dimen.mn_base)

		// This box becomes the list's empty state: an icon, a prompt and, when allowed, a
		// conversation-starter button.
		val starterComponent = ContainerComponent.createBox()
			.apply {
				withVerticalPaddingRes(R.dimen.mn_compact)
				withHorizontalPaddingRes(R.dimen.mn_large)
				setAsFullWidth()
			}
			.apply {
				val iconGroup = IconGroupComponent(
					IconGroupModel().apply {
						iconGravity = Gravity.CENTER
						addIconResId(R.drawable.ic_empty_state_chats)
					}).apply {
					setSize(32)
					setColor(1)
					withBottomMarginRes(R.dimen.mn_base)
				}
				addChild(iconGroup)

				val title = TextComponent(
					TextModel().apply {
						// One-to-one chats name the paired member's first name in the prompt and
						// fall back to the conversation title when there is no paired member.
						// Other chats use the title.
						text = if (conversation.isSingleUser)
							MNString.fromStringRes(R.string.direct_message_empty_state_prompt, conversation.pairedMember?.firstName ?: conversation.title)
						else
							MNString.fromStringRes(R.string.group_message_empty_state_prompt, conversation.title)
						horizontalAnchor = HorizontalAlignment.CENTER
						setStyleResourceId(R.style.HeaderSemiBold)
						color = ifDarkLight(MNColor.white, MNColor.textPrimaryColor)
					})
				addChild(title)

				// return@apply leaves only this apply block. The secondary text and the starter
				// button are added only when the CONVERSATION_STARTER flag is enabled and the chat
				// is private.
				if (!Network.current().isFeatureFlagEnabled(FeatureFlag.CONVERSATION_STARTER) || !conversation.isPrivateChat) return@apply

				val secondaryText = TextComponent(
					TextModel().apply {
						text = MNString.fromStringRes(R.string.conversation_starter_tap_button_and_message_friend)
						horizontalAnchor = HorizontalAlignment.CENTER
						setStyleResourceId(R.style.HeaderSemiBold)
						color = ifDarkLight(MNColor.white, MNColor.textPrimaryColor)
					}).apply {
					withTopMarginRes(R.dimen.mn_compact)
					withBottomMarginRes(R.dimen.mn_base)
					withHorizontalMarginsRes(R.dimen.mn_compact)
				}
				addChild(secondaryText)

				val conversationStarterButton = ButtonComponent(
					ButtonModel().apply {
						componentStyle = ConversationStarterButtonStyle()
						iconResId = R.drawable.ic_word_bubble_massage_32_light
						buttonText = MNString.fromStringRes(R.string.i_want_to_start_conversation)
						horizontalAnchor = HorizontalAlignment.CENTER
						setWrapContentWidth()
						// A click marks the button busy and sends the current draft. sendMessage
						// runs the completion on both success and failure, so the button is always
						// marked idle and unlock runs. ::accept turns the consumer into the
						// handler function the model expects.
						onClickHandler = MNDebouncer().lockableConsumer<ButtonModel> { _, unlock ->
							markBusy()
							sendMessage(MNAction {
								markIdle()
								unlock.run()
							})
						}::accept
					}).apply {
					withHorizontalPaddingRes(R.dimen.mn_large)
				}
				addChild(conversationStarterButton)
			}

		recycler.model.apply {
			//set empty state
			emptyStateComponent = starterComponent
			// The empty state sits at the top of the list instead of filling it. Swipe-to-refresh
			// is turned off because new messages arrive through conversation events.
			alignEmptyStateComponentToParentTop()
			//disable swipe to refresh
			setSwipeToRefreshEnabled(false)
			enableNestedScrolling = this@LegacyBaseConversationDetailFragment.enableNestedScrolling()

			//set layout stuff
			layoutManager = this@LegacyBaseConversationDetailFragment.layoutManager
			// The decoration reads the adapter and the conversation together to lay out spacing
			// between message items.
			itemDecorator = ChatDecoration(this@LegacyBaseConversationDetailFragment.adapter, conversation)
		}

		addBodyComponent(recycler)
	}

	open fun onSetupFooter() {
		// The typing indicator starts hidden and shows only when a typing event reaches its model.
		if (shouldShowTypingIndicator()) {
			indicator.model.gone()
			addInformerComponent(indicator)
		}
		// The composer is configured fully before it is added to the footer.
		onSetupComposerBar()
		addFooterComponent(composer)
	}

	open fun onSetupComposerBar() {
		composer.model.apply {
			// The composer is scoped to this conversation's id and tagged as chat content for
			// hashtags and analytics.
			spaceId = conversation.id
			analyticsContext.screenName = "chat"
			hashtagEntityType = HashtagEntityType.CHAT
			hashtagField = HashtagField.TEXT

			// File and video attachments are turned off. The image and file attach listeners below
			// do nothing, so only GIFs and text get a working path.
			supportFileAttachments = false
			supportVideoAttachments = false

			// This name fills the composer hint. One-to-one chats use the member's first name, or
			// an empty string when there is no paired member.
			val userDisplayName = when {
				conversation.isSingleUser -> conversation.pairedMember?.firstName.orEmpty()
				else -> conversation.title
			}

			// Partial conversations start with an empty draft when none is stored yet
			if (DraftRepository.get(conversation.draftRepositoryKey).isNull &&
				conversation.isPartialConversation
			) {
				DraftRepository.set(conversation.draftRepositoryKey, DraftChat())
			}
			// The composer loads and saves its text under the same key the repository was seeded
			// with above.
			draftRepositoryKey = conversation.draftRepositoryKey

			contrastStyle = ContrastStyle.DARK
			commitButtonTextRes = R.string.send

			hintText = MNString.fromStringRes(R.string.conversation_composer_hint, userDisplayName)
			onAttachImageClickListener = MNAction { }
			onAttachFileClickListener = MNAction { }
			// The composer hands over a callback for the chosen GIF. It is stored until
			// onFragmentResult delivers the picked GIF.
			onAttachGifClickListener = MNConsumer<MNConsumer<ExternalFileInfo>> { callback ->
				gifCallback = callback
			}
			// Committing sends the draft. onComplete runs on both success and failure, so the
			// composer is released either way.
			onCommitClickListener = MNConsumer<MNAction> { onComplete -> sendMessage(onComplete) }

			if (shouldShowTypingIndicator()) {
				// Typing is listened for but not reported anywhere in this class.
				onTypingListener = MNConsumer { }
			}
		}
	}
	//endregion

	//region Helpers
	open fun onItemChatClickHandler() {

	}

	/**
	 * Force-refreshes the adapter. On success it first resets lastUpdateTime and then runs
	 * onSuccess, and errors go to onError. Both callbacks default to no-ops.
	 */
	fun refresh(
		onSuccess: MNAction = MNAction { },
		onError: MNConsumer<CommandError> = MNConsumer { }
	) {
		adapter.forceRefresh(
			MNAction {
				lastUpdateTime = System.currentTimeMillis()
				onSuccess.run()
			},
			onError
		)
	}

	/**
	 * Public entry point to sendMessage, which is private.
	 */
	fun sendDraftMessage(onComplete: MNAction) = sendMessage(onComplete)

	/** The conversation starter's send (its lockable click): the button is busy until the message is sent, then [unlock] runs. */
	fun performUnlock(button: ButtonModel, unlock: MNAction) {
		button.markBusy()
		sendMessage(MNAction {
			button.markIdle()
			unlock.run()
		})
	}

	/**
	 * Sends conversation.draft. On success onMessageSent runs before onComplete. On failure only
	 * onComplete runs and the error is dropped, so callers' busy states are always cleared.
	 */
	private fun sendMessage(onComplete: MNAction) {
		conversation.sendMessage(
			this,
			conversation.draft,
			MNAction {
				onMessageSent()
				onComplete.run()
			},
			MNConsumer<CommandError> { onComplete.run() }
		)
	}

	/**
	 * Opens the profile of the member with the given id through a navigation command.
	 */
	open fun onHandleUserProfileClick(id: Long) {
		sendNavigationCommand(NavigateToProfile(id))
	}
	//endregion

	//region State parsing, destination resolution, etc.
	open fun updateTitle() {
		// Subclasses without a title component skip all header updates.
		if (!shouldHaveTitleComponent()) return
		// Empty conversations use the avatar header. Its content and click handler depend on the
		// conversation type: one-to-one chats open the member's profile, and the group and
		// all-member chat types get empty handlers.
		if (conversation.isEmpty) {
			avatarHeader.model.apply {
				title = conversation.title
				avatarUrl = conversation.firstAvatarUrl
				iconImage = if (conversation.isMuted) R.drawable.ic_listitem_mutebell_v3_tiny else null
				updateTrackingMode = if (conversation.isSingleUser) {
					Avatar.UpdateTrackingMode.ALL_STATUS
				} else {
					Avatar.UpdateTrackingMode.NONE
				}
				when {
					conversation.isSingleUser -> onClickHandler = {
						conversation.pairedMember?.let { onHandleUserProfileClick(it.id) }
					}
					conversation.isGroupChat -> onClickHandler = { }
					conversation.isSolmeBexAllMemberChat -> onClickHandler = { }
					else -> Timber.e("Cannot set avatar header state: unknown empty conversation type.")
				}
				toggleGone(false)
				markDirty()
			}

			// After being shown, the header is hidden again for group chats, so only the other
			// empty types keep it visible.
			avatarHeader.model.toggleGone(conversation.isGroupChat)
		} else {
			// Populated conversations move their identity into the title header. In every
			// populated case the avatar header ends up gone.
			val iconResId = if (conversation.isMuted) R.drawable.ic_listitem_mutebell_v3_tiny else null
			when {
				conversation.isSingleUser -> {
					titleHeader.model.apply {
						val conversationMember = conversation.pairedMember
						if (conversationMember != null)
							setPersonTitle(conversationMember, Avatar.UpdateTrackingMode.ALL_STATUS, MNConsumer { })
						toggleBottomDivider(true)
						markDirty()
					}
					avatarHeader.model.toggleGone(true)
				}
				conversation.isGroupChat -> {
					titleHeader.model.apply {
						setTitleIcon(conversation.title, iconResId, MNConsumer { })
						toggleBottomDivider(false)
						markDirty()
					}
					avatarHeader.model.toggleGone(true)
				}
				conversation.isSolmeBexAllMemberChat -> {
					titleHeader.model.apply {
						setAvatarTitle(
							conversation.firstAvatarUrl,
							conversation.title,
							iconResId,
							MNConsumer { }
						)
						toggleBottomDivider(false)
						markDirty()
					}
					avatarHeader.model.toggleGone(true)
				}
				else -> Timber.e("Cannot set avatar header state: unknown populated conversation type.")
			}
			avatarHeader.model.toggleGone(true)
		}
	}
	//endregion

	//region State functions
	override fun onResume() {
		super.onResume()

		// Marks the conversation as on screen while resumed. onPause clears this before pausing.
		conversation.isConversationActive = true

		// Subclasses can return false to skip read marking, reconnect handling and refreshing on
		// resume.
		if (shouldUpdateResume()) {
			if (shouldMarkMessagesRead()) {
				conversation.markRead(this@LegacyBaseConversationDetailFragment)
			}
			// A disconnect that happened while away is handled by the scroll-preserving reload.
			if (conversation.wasDisconnected) {
				refreshOnReconnect()
			} else {
				val messageId = conversation.goToMessageData.messageId
				// A message id above -1 means a jump to a specific message was requested. The list
				// scrolls to that item if it is loaded. The request is cleared so it runs only
				// once, and the "jump to latest" badge offers a way back.
				if (messageId > -1) {
					val conversationPosition = conversation.find { it.messageData.id == conversation.goToMessageData.messageId }
					conversationPosition?.let {
						val position = conversation.getItemPosition(it)
						recycler.scrollToPosition(position)
					}
					conversation.goToMessageData = Conversation.GoToMessageData.EMPTY
					setFloatingBadgeTitle(R.string.jump_to_latest)
					setShouldShowFloatingBadge(true)
				} else {
					// Only existing conversations that are scrolled to the bottom get refreshed
					if (!isNewConversation && recycler.isScrolledToBottom) {
						// Reloads and then follows the newest message. On failure the list is only
						// redrawn.
						adapter.forceRefresh(
							MNAction { recycler.recycler.smoothScrollToPosition(conversation.count) },
							MNConsumer<CommandError> { adapter.notifyDataSetChanged() }
						)
					} else {
						// Otherwise the list is redrawn so the user's current scroll position is
						// kept.
						adapter.notifyDataSetChanged()
					}
				}
			}
		}
	}

	override fun onPause() {
		// The flag is cleared before super.onPause runs.
		conversation.isConversationActive = false
		super.onPause()
	}

	//region Data Fetching
	override fun canScrollUp(): Boolean {
		// Reports that the list can still scroll up while the recycler can move up, while an older
		// page is loading, or within one second of the last update. For example, with
		// lastUpdateTime at 5000 ms and a check at 5600 ms, 600 is less than 1000, so the result
		// is true.
		return recycler.recycler.canScrollVertically(-1) ||
			adapter.isFetchingPrevious ||
			System.currentTimeMillis() - lastUpdateTime < 1000L ||
			super.canScrollUp()
	}

	override fun canScrollDown(): Boolean {
		// This mirrors canScrollUp for the downward direction and the next page.
		return recycler.recycler.canScrollVertically(1) ||
			adapter.isFetchingNext ||
			System.currentTimeMillis() - lastUpdateTime < 1000L ||
			super.canScrollDown()
	}
	//endregion

	//region Events (event driven functions)
	override fun isPopupNavigation(): Boolean {
		// This fragment is always treated as popup navigation.
		return true
	}

	override val conversationId: Long get() {
		return conversation.id
	}

	/**
	 * Outside callers get a plain refresh with no-op callbacks.
	 */
	override fun externalRefresh() {
		refresh()
	}

	//region External callbacks
	@CallSuper
	open fun onMessage(messagePayload: ChatMessagePayload) {
		// Any message event redraws the list and the title, since a first message can change the
		// conversation's state.
		adapter.notifyDataSetChanged()
		updateTitle()

		// Only new messages move the list. If the user is at the bottom the list follows the
		// message, otherwise the floating badge is shown instead of jumping.
		if (messagePayload.isNewMessage) {
			if (recycler.isScrolledToBottom) {
				recycler.recycler.smoothScrollToPosition(conversation.count)
			} else {
				setFloatingBadgeTitle(2131887794)
				setShouldShowFloatingBadge(true)
			}
		}
		// By default messages are marked read only while the fragment is resumed.
		if (shouldMarkMessagesRead()) {
			conversation.markRead(this@LegacyBaseConversationDetailFragment)
		}
	}

	// Called after a message has been sent
	@CallSuper
	open fun onMessageSent() {
		// Releases the composer, redraws, and scrolls to the end so the sent message is visible.
		composer.model.markIdle()
		adapter.notifyDataSetChanged()
		recycler.recycler.smoothScrollToPosition(conversation.count)
	}

	// Remembers the first visible message and its offset so the list can be restored after reconnecting
	fun refreshOnReconnect() {
		// A reconnect during a forced refresh is ignored, because that refresh already reloads the
		// list.
		if (adapter.isForceRefreshing) {
			Timber.d("Ignoring reconnection event because we're already refreshing.")
			return
		}

		var scrollOffset = 0
		// An index of -1, meaning nothing is visible, becomes null.
		var adapterIndex = layoutManager.findFirstVisibleItemPosition().takeIf { it != -1 }
		// If the first visible slot is not a message, for example a header, the next slot is
		// tried. If that is not a message either, there is no anchor.
		if (adapterIndex != null && !adapter.isDataItem(adapterIndex)) {
			adapterIndex = if (adapter.isDataItem(adapterIndex + 1)) adapterIndex + 1 else null
		}

		var scrollId: Long? = null
		var slotOffset = 0
		if (adapterIndex == null) {
			scrollOffset = 0
		} else {
			// The anchor is remembered by message id, because its position can change after new
			// messages load. slotOffset counts the non-message slots before it: adapter index 5
			// with data index 4 gives 1.
			scrollId = conversation.getItem(adapter.getDataIndex(adapterIndex)).messageData.id
			slotOffset = adapterIndex - adapter.getDataIndex(adapterIndex)
			val childView = layoutManager.findViewByPosition(adapterIndex)
			var top = 0
			// The offset is the top of the child's locally visible rectangle, or 0 when its view
			// is not laid out.
			if (childView != null) {
				val visibleRect = Rect()
				childView.getLocalVisibleRect(visibleRect)
				top = visibleRect.top
			}
			scrollOffset = top
		}

		// After the reload, the anchor's data index is found again and shifted by slotOffset.
		// coerceAtLeast(0) turns a missing id (-1) into 0, so the list falls back to the top. A
		// failed reload falls back to refresh().
		if (!isNewConversation && scrollId != null) {
			// Get the messages following the last seen message
			conversation.handleReconnection(
				this,
				scrollId - 1,
				MNAction {
					val position = conversation.indexOfFirst { it.messageData.id == scrollId }.coerceAtLeast(0) + slotOffset
					adapter.notifyDataSetChanged()
					layoutManager.scrollToPositionWithOffset(position, scrollOffset)
				},
				MNConsumer<CommandError> { refresh() }
			)
			return
		}
		// New conversations, and conversations with no visible message, reload fully with no
		// callbacks.
		adapter.forceRefresh(MNAction { }, MNConsumer<CommandError> { })
	}

	override fun onBack(onContinueBack: MNAction?) {
		// A dirty draft shows the discard dialog. The first action continues back and the second
		// stays on the screen. A clean draft continues back at once.
		if (conversation.draft.isDirty()) {
			DialogUtil.showDraftDirtyDiscardDialog(MNAction { onContinueBack?.run() }, MNAction { })
		} else {
			onContinueBack?.run()
		}
	}
	//endregion
	//endregion

	open fun onSetupAdapter() {
		// The adapter is bound to lifecycleScope and uses the conversation as its data source.
		val adapter = ComponentAdapter.create(
			lifecycleScope,
			conversation,
			requireContext()
		)
			.apply {
				val componentAdapter = this
				// After each fetch the title is updated and the list redrawn. Fetch errors are
				// ignored here.
				setPostFetchEventHandlers(
					MNConsumer {
						updateTitle()
						componentAdapter.notifyDataSetChanged()
					},
					MNConsumer<CommandError> { }
				)
				// The binders are chosen per item by canBind on messageData.type: text, emoji,
				// image or video, the two link variants, and file. Every binder is registered
				// through ComponentBinderWithHeader.
				registerComponentBinder(ComponentBinderWithHeader(
					object : ComponentBinder<Conversation, ChatTextComponent> {
						override fun toString() = "Chat Text Binder"
						override fun canBind(data: Conversation) = data.messageData.type == "text"
						override fun createComponent(): ChatTextComponent {
							val chatMessageModel = ChatMessageModel().apply {
								hasShadow = shouldShowElevation()
							}
							return ChatTextComponent(chatMessageModel)
						}

						override fun populateComponent(
							component: ChatTextComponent, data: Conversation
						) {
							val chatMessageModel = component.model.apply {
								message = data.messageData
								// Only the text binder installs a link handler, and it pulls the
								// handler from the hook each time it binds.
								onLinkClickedHandler = onSetupLinkClickHandler()
							}
							chatMessageModel.markDirty()
						}
					}))
				registerComponentBinder(ComponentBinderWithHeader(
					object : ComponentBinder<Conversation, ChatEmojiComponent> {
						override fun toString() = "Chat Emoji Binder"
						override fun canBind(data: Conversation) = data.messageData.type == "emoji"
						override fun createComponent(): ChatEmojiComponent {
							val chatMessageModel = ChatMessageModel().apply {
								hasShadow = shouldShowElevation()
							}
							return ChatEmojiComponent(chatMessageModel)
						}

						override fun populateComponent(
							component: ChatEmojiComponent, data: Conversation
						) {
							val chatMessageModel = component.model.apply {
								message = data.messageData
							}
							chatMessageModel.markDirty()
						}
					}))
				registerComponentBinder(ComponentBinderWithHeader(
					object : ComponentBinder<Conversation, ChatThumbnailComponent> {
						override fun toString() = "Chat Thumbnail Binder"
						// One thumbnail binder covers both image and video messages.
						override fun canBind(data: Conversation) = data.messageData.type.isEqualAny(
							"image", "video"
						)

						override fun createComponent(): ChatThumbnailComponent {
							val chatMessageModel = ChatMessageModel().apply {
								hasShadow = shouldShowElevation()
							}
							return ChatThumbnailComponent(chatMessageModel)
						}

						override fun populateComponent(
							component: ChatThumbnailComponent, data: Conversation
						) {
							val chatMessageModel = component.model.apply {
								message = data.messageData
							}
							chatMessageModel.markDirty()
						}
					}))
				registerComponentBinder(ComponentBinderWithHeader(
					object : ComponentBinder<Conversation, ChatLinkComponent> {
						override fun toString() = "Chat Link (Before Embedded links feature) Binder"
						// The two link binders are split by hasEmbeddedLink, so exactly one of
						// them matches any link message.
						override fun canBind(data: Conversation) = data.messageData.type == "link" && !data.messageData.hasEmbeddedLink

						override fun createComponent(): ChatLinkComponent {
							val chatMessageModel = ChatMessageModel().apply {
								hasShadow = shouldShowElevation()
							}
							return ChatLinkComponent(chatMessageModel)
						}

						override fun populateComponent(
							component: ChatLinkComponent, data: Conversation
						) {
							val chatMessageModel = component.model.apply {
								message = data.messageData
							}
							chatMessageModel.markDirty()
						}
					}))
				registerComponentBinder(ComponentBinderWithHeader(
					object : ComponentBinder<Conversation, ChatLinkComponent> {
						override fun canBind(data: Conversation) = data.messageData.type == "link" && data.messageData.hasEmbeddedLink

						override fun createComponent(): ChatLinkComponent {
							return ChatLinkComponent(ChatMessageModel())
						}

						override fun populateComponent(
							component: ChatLinkComponent, data: Conversation
						) {
							val chatMessageModel = component.model.apply {
								message = data.messageData
							}
							chatMessageModel.markDirty()
						}
					}))
				registerComponentBinder(ComponentBinderWithHeader(
					object : ComponentBinder<Conversation, ChatFileComponent> {
						override fun toString() = "Chat File Binder"
						override fun canBind(data: Conversation) = data.messageData.type == "file"
						override fun createComponent(): ChatFileComponent {
							val chatMessageModel = ChatMessageModel().apply {
								hasShadow = shouldShowElevation()
							}
							return ChatFileComponent(chatMessageModel)
						}

						override fun populateComponent(
							component: ChatFileComponent, data: Conversation
						) {
							val chatMessageModel = component.model.apply {
								message = data.messageData
							}
							chatMessageModel.markDirty()
						}
					}))
			}
		this.adapter = adapter
	}

	//endregion

	//region Overrideable
	@get:ColorInt
	open val backgroundColor: Int
		get() = resolveColor(ifDarkLight(2131099877, R.color.grey_1))

	open fun shouldShowTimestamps(): Boolean {
		return true
	}

	/**
	 * Controls together the typing listener, the indicator component and the composer's typing
	 * listener.
	 */
	open fun shouldShowTypingIndicator(): Boolean {
		return true
	}

	/**
	 * Sets the shadow on message models built by the binders that read it.
	 */
	open fun shouldShowElevation(): Boolean {
		return false
	}

	/**
	 * The body does not scroll itself. The message list scrolls on its own.
	 */
	override fun canBodyScroll(): Boolean {
		return false
	}

	/**
	 * Tied to isResumed, so incoming messages stay unread while the fragment is paused.
	 */
	open fun shouldMarkMessagesRead(): Boolean {
		return isResumed
	}

	open fun shouldUpdateResume(): Boolean {
		return true
	}

	open fun shouldHaveTitleComponent(): Boolean {
		return true
	}

	open fun enableNestedScrolling(): Boolean {
		return false
	}
	//endregion
}
