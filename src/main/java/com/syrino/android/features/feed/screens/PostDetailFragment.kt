/*
 * Shows one post with its comment list and a composer bar for writing, editing or replying to
 * comments. onSetupComponents reads the arguments, builds the PostDetail, adapter, composer bar
 * and title, then fetches comments. Each draft action first passes through confirmDiscardDraft,
 * which guards the single shared draft returned by DraftComment.current(). Commits go through
 * commitDraft, which checks at-mentions first unless onFragmentResult gets a confirming result.
 * Event-bus events, collected while the view exists, redraw the list, update the draft's video
 * state or reset the composer's touch handler when space membership changes.
 */
package com.syrino.android.features.feed.screens

import com.syrino.android.extensions.getEventBus
import com.syrino.android.features.flexspaces.api.SolmeBexCommentedPageVisibilityChangedEvent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.callbacks.OnFragmentBackListener
import com.syrino.android.app.events.Event
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.navigation.SpaceContext
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.constants.TargetableType
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.features.chat.fragments.ConversationErrorConsumer
import com.syrino.android.features.content.posts.events.PostUpdatedEvent
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.content.shared.data.DraftComment
import com.syrino.android.features.content.shared.data.PostDetail
import com.syrino.android.features.feed.models.ArticleCard
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.shared.FeedScreenHost
import com.syrino.android.features.flexspaces.api.UserJoinedSpaceEvent
import com.syrino.android.features.flexspaces.api.UserLeftSpaceEvent
import com.syrino.android.features.hashtags.models.constants.HashtagEntityType
import com.syrino.android.features.hashtags.models.constants.HashtagField
import com.syrino.android.features.media.attachments.video.events.CommentVideoAssetStatusUpdatedEvent
import com.syrino.android.features.media.attachments.video.events.VideoAssetThumbnailUpdatedEvent
import com.syrino.android.features.reactions.data.UserReactionsRepository
import com.syrino.android.features.reactions.events.PostReactionsChangedEvent
import com.syrino.android.models.FragmentModel
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import kotlinx.coroutines.launch
import timber.log.Timber

class PostDetailFragment : FullComponentFragment(),
                           OnFragmentBackListener,
                           FeedScreenHost,
                           DisableSpaceContext
{
	// Assigned in onSetupComponents; the draft, scroll and fetch methods read it, so they must not
	// run before setup.
	lateinit var postDetail                              : PostDetail

	// Also assigned in onSetupComponents; reattachEmbedFragment checks isInitialized because it
	// runs from a delayed callback.
	lateinit var recyclerAdapter                         : PostDetailAdapter
	val composerBar                                              : ComposerBarComponent by lazy { ComposerBarComponent() }
	// Read lazily from the "card_model" argument that every companion factory sets; the cast
	// throws if the argument is missing or is not a PostCard.
	val postCard                                                 : PostCard by lazy { requireArguments().getSerializable("card_model") as PostCard }
	private val layoutManager                                    by lazy { LinearLayoutManager(context) }

	// Built when the fragment is constructed; onSetupComponents adds the back and menu buttons,
	// and refreshHostTitle marks it dirty for a redraw.
	private val hostTitleModel = TitleModel.createFor(this)
		.setCornerStyle(1)
		.setColorStyle(TitleColorStyle.DEFAULT_DARK)

	val recyclerComponent = RecyclerComponent(
		RecyclerModel()
	)

	// -1 means no target comment; onSetupComponents overwrites it from arguments and passes it
	// into PostDetail.
	var scrollToCommentId = -1L
	var startNewComment   = false

	// Set true when a commit starts; within this class only the mention-validation failure
	// callback sets it back to false.
	var isCommitting : Boolean = false

	// onFragmentResult compares request ids against this key; a match with a true result commits
	// the draft without mention checks.
	var fragmentResultKey = ""
	// Handlers keyed by request id; registering the same id again replaces the old handler, and
	// each handler is removed after it receives one result.
	private val resultHandlers    = linkedMapOf<String, MNBiConsumer<String, Serializable?>>()

	// Swipe-to-dismiss is allowed only while the shared draft is clean; assignments are ignored.
	override var canSwipeToDismiss: Boolean get() = !DraftComment.current().isDirty(); set(value) {}
	// Direction 1 asks whether the list can still scroll down, and -1 below asks whether it can
	// scroll up; otherwise the base class decides.
	override fun canScrollDown() = recyclerComponent.recycler.canScrollVertically(1) || super.canScrollDown()
	override fun canScrollUp() = recyclerComponent.recycler.canScrollVertically(-1) || super.canScrollUp()
	override fun getHostTitle(): TitleModel = hostTitleModel
	override fun getHostContext() = 10
	// Shown as a popup only when opened as neither a space page nor an event page.
	override fun isPopupNavigation(): Boolean = !isForSpacePage && !isForEventPage
	override fun canBodyScroll(): Boolean = false
	override fun onChildComponentScrollStateChanged(isConsuming: Boolean) {}

	// region DRAFT COMMENTS
	fun startNewDraft() {
		// On a dirty draft this returns false after showing a dialog; choosing discard clears the
		// draft and calls startNewDraft again, which now passes.
		if (!confirmDiscardDraft(MNAction { startNewDraft() }))
			return

		DraftComment.create(postDetail.postId)

		with(composerBar) {
			model.markDirty()
			focus()
		}

		// 300 ms here plus 100 ms in smoothScrollToPosition; with 20 rows the list scrolls to
		// position 19 about 400 ms later.
		runWithDelay(300) { smoothScrollToPosition(recyclerAdapter.itemCount - 1) }
	}

	fun editComment(comment: Comment, rootComment: Comment?) {
		if (!confirmDiscardDraft(MNAction { editComment(comment, rootComment) }))
			return

		// The draft takes the comment's contents; updateComposerContext then switches the bar to
		// the editing label and check icon.
		DraftComment.edit(postDetail.postId, comment, rootComment)
		updateComposerContext()

		composerBar.model.markDirty()

		// Waits 500 ms, then another 100 ms inside smoothScrollToPosition, before moving to the
		// edited comment's row.
		runWithDelay(500) { scrollToComment(comment.id) }
	}

	fun replyToComment(comment: Comment) {
		if (!confirmDiscardDraft(MNAction { replyToComment(comment) }))
			return

		// The reply draft gives updateComposerContext the name used in the replying-to label.
		DraftComment.createReply(postDetail.postId, comment)
		updateComposerContext()

		with(composerBar) {
			model.markDirty()
			focus()
		}

		runWithDelay(500) { scrollToComment(comment.id) }
	}

	// Resets the shared draft and returns the composer to its plain comment state;
	// confirmDiscardDraft calls it both after a discard and when the draft is clean.
	fun clearDraft() {
		DraftComment.clear()
		updateComposerContext()

		composerBar.apply {
			model.clearAssetStatusCallback()
			clearFocus()
			renderAndPopulate()
		}
	}

	fun commitDraft(shouldValidate: Boolean, onDraftCommitted: MNAction) {
		Timber.d("Committing Draft Comment...")

		isCommitting = true

		val draftComment = DraftComment.current()
		// The index is looked up by the draft's originalId before committing, so PostDetail knows
		// which existing row an edit replaces.
		val draftCommentElementIndex = postDetail.findCommentIndex(draftComment.originalId)

		// Wrapped in an action so mention validation can run the commit only after it passes.
		val commitDraftAction = MNAction {
			postDetail.commitDraft(this, draftComment, draftCommentElementIndex, onDraftCommitted)
		}

		if (shouldValidate) {
			Timber.d("Validating At-Mentions...")
			// On validation failure the commit flag is reset and the result goes to
			// PostDetailConsumer; errors go to ConversationErrorConsumer.
			postDetail.validateDraftMentions(
				this,
				draftComment,
				commitDraftAction,
				{ isCommitting = false; PostDetailConsumer(this, 1).accept(it) },
				ConversationErrorConsumer(3)
			)
		} else {
			Timber.d("Skipping At-Mention Validation...")
			// Used by the confirmed fragment result in onFragmentResult, which has already settled
			// the mention question.
			MNCallback.safeInvoke(commitDraftAction)
		}
	}

	// Returns true once there is nothing to lose, false when a dialog was shown; on false, callers
	// stop and let the dialog's discard choice run onContinueBack, while keep refocuses the
	// composer.
	fun confirmDiscardDraft(onContinueBack: MNAction?): Boolean {
		if (DraftComment.current().isDirty()) {
			DialogUtil.showDraftDirtyDiscardDialog(
				{
					clearDraft()
					MNCallback.safeInvoke(onContinueBack)
				},
				{ composerBar.focus() }
			)
			return false
		}

		// Even a clean draft is cleared so the composer's labels, focus and asset callback reset.
		clearDraft()

		return true
	}

	// endregion DRAFT COMMENTS

	override fun onBack(onContinueBack: MNAction?) {
		// When a dialog is shown, its discard choice invokes onContinueBack itself, so it is not
		// invoked here a second time.
		if (confirmDiscardDraft(onContinueBack)) {
			MNCallback.safeInvoke(onContinueBack)
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Records the post id as a string together with the owning space and the primary
		// non-dialog space.
		LegacyAnalytics.sendEvent("viewed post",
		"read",
			"post",
			"" + postCard.postId,
			postCard.owningSpaceId,
			SpaceContext.getPrimaryNonDialogSpace().id)
	}

	// The post card is attached to the fragment model under the field key "field:post_card".
	override fun onCreateFragmentModel(): FragmentModel = super.onCreateFragmentModel()
		.attachField("field:post_card", postCard)

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		// Handle app events while the view exists
		viewLifecycleOwner.lifecycleScope.launch {
			// Collection runs in the view lifecycle scope, so it stops when the view is destroyed;
			// membership changes rebuild the composer touch handler.
			getEventBus().subscribe().collect { event ->
				handleEvent(event, MNAction { updateComposerTouchHandler() })
			}
		}
		return super.onCreateView(inflater, container, savedInstanceState)
	}

	fun handleEvent(event: Event, onSpaceMembershipChanged: MNAction) {
		when (event) {
			is PostUpdatedEvent -> {
				val postType = postCard.postType
				// Only posts of type "event" or "event_page" refresh on an update event, and only
				// for this post's id; other posts ignore it.
				if (event.feedData.postId == postCard.postId && postType.isEqualAny("event", "event_page")) {
					postCard.refresh(this, { recyclerComponent.model.markDirty() }, ConversationErrorConsumer(2))
				}
			}

			is UserJoinedSpaceEvent -> {
				// Joining or leaving the owning space changes whether the composer needs a touch
				// handler.
				if (event.spaceId == postCard.owningSpaceId) {
					onSpaceMembershipChanged.run()
				}
			}

			is UserLeftSpaceEvent -> {
				if (event.spaceId == postCard.owningSpaceId) {
					onSpaceMembershipChanged.run()
				}
			}

			is CommentVideoAssetStatusUpdatedEvent -> {
				val draftComment = composerBar.model.draft as? DraftComment
				if (draftComment != null) {
					// The asset in progress is either the existing video being kept or a newly uploaded one
					val assetId = when {
						// A kept existing video takes precedence; once it is marked for deletion,
						// a newly uploaded asset is matched instead, and -1 is used when there is
						// neither.
						draftComment.hasExistingVideo && !draftComment.deleteExistingAttachment -> draftComment.existingVideo.id
						draftComment.hasUploadedVideoAsset -> draftComment.newVideoAsset().id
						else -> -1L
					}
					if (event.assetId == assetId) {
						draftComment.updateAssetStatus(event.status)
					}
				}
			}

			is VideoAssetThumbnailUpdatedEvent -> {
				(composerBar.model.draft as? DraftComment)?.realtimeAssetUpdate(
					event.externalAssetId,
					event.thumbnailAssetId,
					event.thumbnailUrl
				)
			}

			is PostReactionsChangedEvent -> {
				// Reaction changes on other posts are ignored.
				if (event.postId == postCard.postId) {
					Timber.d("PostDetailFragment: Updating reactions for PostId ${event.postId} from event bus.")
					recyclerComponent.model.markDirty()
				}
			}
		}
	}

	override fun onFragmentResult(requestId: String, result: Serializable?) {
		// A false, null or non-Boolean result, even with a matching key, falls through to the
		// registered handlers below.
		if (fragmentResultKey == requestId && result as? Boolean == true) {

			// The bar stays busy until the commit finishes, then the draft is cleared and the bar
			// goes idle.
			composerBar.model.markBusy()

			// Commit the draft, skipping at-mention validation
			commitDraft(false) { clearDraft(); composerBar.model.markIdle() }
			return
		}

		// Forward the result to a handler registered for this request, if any
		if (resultHandlers.containsKey(requestId)) {
			Timber.d("Forwarding Request Result [$requestId] to Registered Handler")
			// The handler is removed after it is called, so a second result with the same id is
			// dropped.
			MNCallback.safeInvoke(resultHandlers[requestId], requestId, result)
			resultHandlers.remove(requestId)
		}
	}

	override fun onMainFragmentResume() {
		super.onMainFragmentResume()

		// Course items reload SolmeBex data for the owning space on resume and redraw the list;
		// failures go to an empty consumer.
		if (postCard.isCourseItem) {
			SolmeBex.refresh(this, postCard.owningSpaceId, { recyclerComponent.model.markDirty() }, RxUtil.getEmptyConsumer())
		}
	}

	override fun onPause() {
		// Undoes the dark-contrast top bar set in onResume, and rebinds the post row 500 ms later.
		FullScreenContainerDialog.getInstance()?.setTopBarOverContainer(false)
		AppUtil.runAfterDelay(500) { reattachEmbedFragment() }
		super.onPause()
	}

	/** Binds the post's own row (its embedded content) again after a pause, so an embed does not play on behind the next screen. */
	fun reattachEmbedFragment() {
		// Guards against a pause before setup and against an empty list.
		if (::recyclerAdapter.isInitialized && recyclerAdapter.itemCount > 0) recyclerAdapter.notifyItemChanged(0)
	}

	override fun onResume() {
		super.onResume()
		// Only dark-contrast posts draw the top bar over the container.
		if (postCard.contrastStyle === ContrastStyle.DARK) {
			FullScreenContainerDialog.getInstance()?.setTopBarOverContainer(true)
		}

		// On space and event pages, comments are fetched again on every resume while comments are
		// enabled.
		if ((isForSpacePage || isForEventPage) && postCard.commentsEnabled) {
			lifecycleScope.launch { fetchComments() }
		}
	}

	override fun onSetupComponents() {
		// Missing arguments fall back to false and -1.
		startNewComment = getArgumentSafe("start_new_comment", false)
		scrollToCommentId = getArgumentSafe("scroll_to_comment", -1L)

		postDetail = PostDetail(postCard, scrollToCommentId)

		recyclerAdapter = PostDetailAdapter(this)
		recyclerComponent.model.apply {
			setAdapter(recyclerAdapter)
			setLayoutManager(layoutManager)
			setSwipeToRefreshEnabled(false)
			setEnableNestedScrolling(isForSpacePage || isForEventPage)
		}

		// Set up the draft comment bar
		composerBar.model.apply {
			setSpaceId(postCard.owningSpaceTag.id)
			setHashtagField(HashtagField.DESCRIPTION)
			setHashtagEntityType(HashtagEntityType.COMMENT)
			// Video attachments need both upload permission and the native-videos-in-comments
			// flag.
			setSupportVideoAttachments(Network.current().canUploadVideos() && Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.NATIVE_VIDEOS_IN_COMMENTS))
		}
		// The bar is hidden when comments are disabled; the commit button validates mentions and
		// clears the draft after a successful commit.
		composerBar.model
		.setDraftRepositoryKey(DraftComment.getDraftRepositoryKey())
		.setThemeContext(postCard.contextTheme)
		.toggleGone(!postDetail.commentsEnabled)
		.setContrastStyle(postCard.contrastStyle)
		.setOnAttachImageClickListener { }
		.setOnAttachFileClickListener(AttachClickListener(this, ContentType.FILE))
		.setOnAttachGifClickListener(AttachClickListener(this, ContentType.KLIPY_GIF))
		.setOnAttachMediaClickListener { }
		.setOnCancelClickListener { confirmDiscardDraft(null) }
		.setOnCommitClickListener { commitDraft(true) { clearDraft() } }

		// Set up UI for the type of draft we are making
		updateComposerContext()

		with(hostTitleModel) {
			setPrimaryLeftDefault(this@PostDetailFragment)
			// The menu opens through a debounced consumer from MNDebouncer.
			setPrimaryRightIcon(R.drawable.ic_three_dash_black, MNDebouncer().debouncedConsumer {
				SpaceMenuList.forPostDetail(postCard, this@PostDetailFragment).show(context)
			})
		}

		// The title bar is only shown outside of space and event pages
		if (!isForSpacePage && !isForEventPage) {
			TitleComponent(hostTitleModel).attachToFragment(this)
		}

		addBodyComponent(recyclerComponent)

		// The scroll listener is added only for DARK or THEME contrast and is told whether the
		// style is DARK.
		if (postCard.contrastStyle.isEqualAny(ContrastStyle.DARK, ContrastStyle.THEME)) {
			recyclerComponent.model.setOnScrollListener(ScrollListenerFactory(this, postCard.contrastStyle == ContrastStyle.DARK))
		}

		addFooterComponent(composerBar)

		// Comment reactions are fetched only behind the emoji reactions flag, in the fragment's
		// lifecycle scope.
		if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.EMOJI_REACTIONS_IN_POSTS_AND_COMMENTS)) {
			UserReactionsRepository.fetchReactions(
				TargetableType.COMMENT,
				lifecycleScope,
				postCard.postId
			)
		}

		// Article and event cards skip this fetch; on space and event pages onResume fetches
		// instead.
		if (postCard !is ArticleCard && postCard !is EventCard) {
			fetchComments()
		}
	}

	// No branding work is done; the completion callback runs at once.
	override fun refreshBranding(onComplete: MNAction) = onComplete.run()

	override fun refreshHostTitle() = hostTitleModel.markDirty()

	override fun registerHostFragmentResultHandler(requestId: String, callback: MNBiConsumer<String, Serializable?>) {
		Timber.d("Registering Fragment Result Handler: $requestId")
		resultHandlers[requestId] = callback
	}

	override fun setHostBackgroundColor(@ColorInt color: Int) {
		// After the background changes, the recycler's onScrolled is called with zero offsets.
		withContainerBackgroundColor(color)
		recyclerComponent.recycler.onScrolled(0, 0)
	}

	override fun setHostBackgroundImage(url: String) {
		withContainerBackgroundImage(url)
		recyclerComponent.recycler.onScrolled(0, 0)
	}

	override fun toggleHostScrollIntercept(enable: Boolean) {
		recyclerComponent.toggleTouchIntercept(enable)
	}

	val isForSpacePage get() = getArgumentSafe("for_space_page", false)
	val isForEventPage get() = getArgumentSafe("for_event_page", false)

	fun scrollToComment(commentId: Long) {
		// The comment id is mapped to its row through PostDetail before scrolling.
		smoothScrollToPosition(postDetail.findCommentIndex(commentId))
	}

	fun smoothScrollToPosition(position: Int) {
		// The scroll runs 100 ms later, giving callers such as startNewDraft a combined delay.
		runWithDelay(100) { recyclerComponent.recycler.smoothScrollToPosition(position) }
	}

	fun fetchComments() {
		// No request is made when comments are disabled.
		if (postDetail.commentsEnabled) {
			postDetail.fetchComments(this, { recyclerComponent.model.markDirty() }, ConversationErrorConsumer(1))
		}
	}

	fun updateComposerContext() {
		val composerBarModel = composerBar.model
		composerBarModel.analyticsContext.screenName = "comment"

		when {
			// Editing is checked before reply, so a draft that is both shows the editing label and
			// check icon.
			DraftComment.current().isEditing() -> {
				composerBarModel.setContextTextRes(R.string.editing)
				composerBarModel.clearHintText()
				composerBarModel.setCommitButtonIconRes(R.drawable.ic_inline_check_black)
			}

			DraftComment.current().isReply -> {
				composerBarModel.setContextText(resolveString(R.string.replying_to_, DraftComment.current().replyingToName))
				composerBarModel.setHintTextRes(R.string.reply_to_user)
				composerBarModel.setCommitButtonIconRes(R.drawable.ic_send)
			}

			else -> {
				composerBarModel.clearContextText()
				composerBarModel.setHintTextRes(R.string.write_a_comment_)
				composerBarModel.setCommitButtonIconRes(R.drawable.ic_send)
			}
		}

		// Each context change also resets the touch handler from the current membership.
		updateComposerTouchHandler()
	}

	// Members of the owning space need no touch handler on the composer
	private val touchHandler
		get() = postCard.owningSpaceTag.let { space ->
			when {
				// Members of the owning space get no handler; anyone else gets an
				// EditorActionHandler for that space.
				space.isMember -> null

				else -> EditorActionHandler(space, this)
			}
		}

	// Exposes the same value under the JVM name touchHandlerForActions.
	@JvmName("touchHandlerForActions") fun getTouchHandler() = touchHandler

	/** Redraws the list (after a reaction was picked for the post). */
	fun updateRecyclerAdapter() = recyclerAdapter.notifyDataSetChanged()

	// The handler is worked out again on each call, so it reflects membership at that moment.
	fun updateComposerTouchHandler() {
		val composerBarModel = composerBar.model
		composerBarModel.setOnTouch(touchHandler)
		composerBarModel.markDirty()
	}

	companion object {
		/** The post detail of a flex space's commented page is gone: the main screen is told the page is no longer shown. */
		fun hidePageVisibility(fragment: PostDetailFragment) {
			// Sends a visibility-changed event with false on the fragment's event bus.
			fragment.getEventBus().send(SolmeBexCommentedPageVisibilityChangedEvent(false))
		}

		@JvmStatic
		fun create(model: PostCard, startNewComment: Boolean) = PostDetailFragment().withArguments {
			this["card_model"] = model
			this["start_new_comment"] = startNewComment
		}

		@JvmStatic
		fun create(model: PostCard, scrollToCommentId: Long) = PostDetailFragment().withArguments {
			this["card_model"] = model
			this["scroll_to_comment"] = scrollToCommentId
		}

		@JvmStatic
		fun createForSpacePage(model: PostCard, scrollToCommentId: Long = -1L) = PostDetailFragment().withArguments {
			this["card_model"] = model
			this["for_space_page"] = true
			this["scroll_to_comment"] = scrollToCommentId
		}

		@JvmStatic
		fun createForEventPage(model: PostCard, scrollToCommentId: Long = -1L) = PostDetailFragment().withArguments {
			this["card_model"] = model
			this["for_event_page"] = true
			this["scroll_to_comment"] = scrollToCommentId
		}
	}
}
