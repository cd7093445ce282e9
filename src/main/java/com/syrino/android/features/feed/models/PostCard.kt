package com.syrino.android.features.feed.models

import android.content.Context
import androidx.annotation.CallSuper
import androidx.annotation.DimenRes
import com.syrino.android.TechDebt
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.models.strings.mnString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.realtime.data.ActivityOnPostData
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.app.time.TimeWizard
import com.syrino.android.app.time.format.TimeFormat
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.constants.InfiniteLoadStrategy
import com.syrino.android.data.constants.PostType
import com.syrino.android.data.constants.SpacePrivacy
import com.syrino.android.data.constants.TargetableType
import com.syrino.android.data.contracts.LegacyIndexablePageableModel
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.CheerData
import com.syrino.android.data.json.CommentData
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.VideoAssetData
import com.syrino.android.data.json.VideoThumbnailCapturedData
import com.syrino.android.data.json.VideoTranscodingFinishedData
import com.syrino.android.data.models.Tag
import com.syrino.android.data.models.User
import com.syrino.android.extensions.baseEmoji
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.removeLast
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import com.syrino.android.features.media.attachments.BaseAttachment
import com.syrino.android.features.media.attachments.video.VideoAttachment
import com.syrino.android.features.reactions.data.CurrentUserEmojiReactionData
import com.syrino.android.features.reactions.data.EmojiReactionData
import com.syrino.android.features.reactions.helpers.processReactionUpdate
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.text.TextComponent
import java.util.concurrent.TimeUnit
import org.apache.commons.lang3.ObjectUtils
import timber.log.Timber

/**
 * Contains all the shared logic that is common to any post that is displayed in the Feed.
 *
 */
open class PostCard(feedData: FeedData) : FeedCard(feedData) {
  companion object {
    @DimenRes const val DETAIL_IMAGE_CARD_MIN_HEIGHT_RES = 2131166477
    @DimenRes const val FIXED_CARD_HEIGHT_RES = 2131166657

    const val CHEER_PAGE_SIZE = 10
    private const val LOCATION_LENGTH_LIMIT = 25
    private const val STORY_TIME_PLACEHOLDER = "\$TIME"

    @JvmStatic
    @JvmOverloads
    fun create(feedItem: FeedData = FeedData()): PostCard = when (feedItem.post.type) {
      "article" ->
        ArticleCard.create(feedItem)
      "tip", "introduction" ->
        QuickPostCard(feedItem)
      "poll" ->
        PollCard.create(feedItem)
      "quiz" ->
        ArticleCard.create(feedItem)
      "event", "event_page" ->
        EventCard(feedItem)
      "space_page" ->
        ArticleCard.create(feedItem)
      else -> {
        Timber.d("Invalid Post passed in create(): ID: '${feedItem.id}', post type: '${feedItem.post.type}'")
        empty(feedItem)
      }
    }

    @JvmStatic
    @JvmOverloads
    fun empty(feedData: FeedData = FeedData()): PostCard = PostCard(feedData)

    @JvmStatic
    fun create(postItem: PostData): PostCard = create(FeedData.fromPostData(postItem))
  }

  val loadedCheers = CheerLoader()

  open val contrastStyle: ContrastStyle
    get() = ContrastStyle.LIGHT

  /**
   * A [PostCard.CheerLoader] represents the loader logic responsible
   * for handling a Post Card's cheer pagination.
   */
  @Deprecated("Use the separate class CheerLoader for getting cheers")
  inner class CheerLoader : LegacyIndexablePageableModel<CheerData> {
    private var hasPrevious: Boolean = false
    private var cheers: MutableList<CheerData> = mutableListOf()
    private var currentPage: Int = 1
    private val loadStrategy = InfiniteLoadStrategy.FORWARD

    override fun getLoadStrategy(): InfiniteLoadStrategy {
      return loadStrategy
    }

    override fun clear() {
      cheers.clear()
      currentPage = 1
    }

    override fun fetchNext(
      handler: SubscriptionHandler,
      onSuccess: MNConsumer<Int>,
      onError: MNConsumer<CommandError>
    ) {
      // Pages are 1-based and requested CHEER_PAGE_SIZE at a time; currentPage is reset to 1 only
      // by clear().
      NetworkPresenter.getCheers(
        handler,
        postId,
        currentPage, CHEER_PAGE_SIZE,
        { listData ->
          appendCheerPage(
            this,
            onSuccess,
            listData
          )
        },
        onError
      )
    }

    fun appendCheerPage(
      loader: CheerLoader, consumer: MNConsumer<Int>, listData: ListData<CheerData>
    ) {
      // The page counter advances before the items are merged, so the next fetch requests the
      // following page even when this page held only a duplicate.
      loader.currentPage++
      val cheerPosts = listData.items

      // The current user's cheer is already kept at the front of the list by addCurrentUserCheer;
      // when the server page also contains it, the last matching entry is dropped so it appears
      // once.
      if (loader.hasCurrentUserCheer() && cheerPosts.any { it.isCurrentUserCheer }) {
        loader.cheers.addAll(cheerPosts)
        // Remove duplicate data
        loader.cheers.removeLast { it.isCurrentUserCheer }

        // The reported count is one less than the page size because one fetched item was discarded
        // as a duplicate, e.g. a page of 10 with the user's cheer reports 9.
        consumer.accept(listData.size() - 1)
      }
      else {
        loader.cheers.addAll(cheerPosts)
        consumer.accept(listData.size())
      }
    }

    override fun fetchPrevious(
      handler: SubscriptionHandler,
      onSuccess: MNConsumer<Int>,
      onError: MNConsumer<CommandError>
    ) {
      // Loading is forward only, so a previous page is reported as zero new items rather than as
      // an error.
      Timber.e("Not Supported: Fetch Previous Invoked")
      onSuccess.accept(0)
    }

    override fun getCount(): Int {
      return cheers.size
    }

    override fun getHasNext(): Boolean {
      // Whether more pages exist is derived from the post's cheerCount against the loaded count,
      // not from the server response.
      return hasMoreCheers
    }

    override fun getHasPrevious(): Boolean {
      return hasPrevious
    }

    override fun getItemPosition(item: CheerData): Int {
      return cheers.indexOf(item)
    }

    override fun getItem(index: Int): CheerData {
      return cheers[index]
    }

    override fun iterator(): MutableIterator<CheerData> {
      return cheers.iterator()
    }

    fun hasCurrentUserCheer(): Boolean {
      return cheers.any { it.isCurrentUserCheer }
    }

    /**
     * Add the currently logged in [User]'s cheer to the front of the loaded cheers,
     * replacing any existing one.
     *
     * @return The current user's added cheer
     */
    fun addCurrentUserCheer(): CheerData {
      // Removing first keeps at most one current-user cheer in the list, so calling this twice
      // does not add a second entry.
      removeCurrentUserCheer()

      val currentUserCheer = CheerData.createFromCurrentUser()
      cheers.add(0, currentUserCheer)
      return currentUserCheer
    }

    /**
     * Remove the currently logged in [User]'s cheer from the loaded cheers.
     *
     * @return The removed cheer, or an empty [CheerData] if there was none
     */
    fun removeCurrentUserCheer(): CheerData {
      val removedIndex = cheers.indexOfFirst { it.isCurrentUserCheer }
      // A negative index means the user had no loaded cheer; an empty CheerData is returned
      // instead of null so callers need no null check.
      return if (removedIndex < 0) {
        CheerData()
      }
      else {
        cheers.removeAt(removedIndex)
      }
    }
  }

  // region Models / Accessors
  open val attributedUser: MemberData
    get() = creator

  val cheerCount: Int
    get() = post.cheerCount

  val commentCount: Int
    get() = post.commentCount

  open val canCurrentUserDelete: Boolean
    get() = User.current().isHostOrModerator ||
        isCurrentUserPost()

  open val canCurrentUserEdit: Boolean
    get() = false

  open val canCurrentUserShare: Boolean
    get() = true

  /**
   * Shows createdAt when the edit happened within five minutes of creation, otherwise
   * lastEditedAt; with no edit at all this returns createdAt.
   */
  val createdOrEditedAt: String
    get() = if (wasEditedShortlyAfterCreation || post.lastEditedAt.isBlank()) post.createdAt else post.lastEditedAt

  val creator: MemberData
    get() = post.creator

  open val commentsEnabled: Boolean
    get() = post.commentsEnabled

  open val cheeringEnabled: Boolean
    get() = true

  val firstLoadedCheer: CheerData
    get() = loadedCheers.firstOrNull() ?: CheerData()

  val hasCurrentUserBookmarked: Boolean
    get() = User.current().hasSavedPost(postId)

  @get:JvmName("hasCurrentUserCheeredValue")
  val hasCurrentUserCheered: Boolean
    get() = User.current().hasCheeredPost(postId)

  fun hasCurrentUserCheered(): Boolean = hasCurrentUserCheered

  /** Where the card sits, for analytics of the navigations it starts: its space, or the network. */
  fun getContainerAsTrackableObject(): com.syrino.android.app.analytics.TrackableObject =
    if (owningSpaceId > 0) com.syrino.android.app.analytics.TrackableObject.SPACE
    else com.syrino.android.app.analytics.TrackableObject.FEED

  /** A tap on the post's image attachment opens it full screen. */
  fun onImageClicked(model: com.syrino.android.features.media.attachments.MediaAttachmentModel) {
    (postAttachment as? com.syrino.android.features.media.attachments.image.ImageAttachment)?.openImage()
  }

  val hasCurrentUserCommented: Boolean
    get() = User.current().hasCommentedOnPost(postId)

  val hasCurrentUserMuted: Boolean
    get() = User.current().hasMutedPost(postId)

  val hasCurrentUserMutedBefore: Boolean
    get() = User.current().hasMutedBefore()

  @get:JvmName("hasLoadedCheers")
  val hasLoadedCheers: Boolean
    get() = loadedCheers.count > 0

  fun hasMainImage(): Boolean = !post.mainImageUrl.isBlank()

  @get:JvmName("hasMoreCheers")
  val hasMoreCheers: Boolean
    get() = loadedCheers.count < cheerCount

  val hasVideoAttachment: Boolean
    get() = post.isVideo && post.mainVideoExternalAssetId > -1L

  val lastLoadedCheer: CheerData
    get() = loadedCheers.lastOrNull() ?: CheerData()

  val loadedCheerCount: Int
    get() = loadedCheers.count

  val location: String
    get() = post.location

  open val locationEnabled: Boolean
    get() = location.isNotBlank() &&
        Network.current().isFeatureFlagEnabled(FeatureFlag.LOCATION)

  val mainImageAsAsset: AssetData
    get() = AssetData().apply {
      id = post.mainImageId
      assetUrl = post.mainImageUrl
      isImage = true
    }

  val mainVideoExternalAssetId: Long
    get() = post.mainVideoExternalAssetId

  val nonFillableItemsColor: MNColor
    get() = when (contrastStyle) {
      ContrastStyle.DARK -> ifDarkLight(
        MNColor.white,
        MNColor.semantic_placeholder
      )

      ContrastStyle.THEME -> contextTheme.textOnButtonColor

      else -> ifDarkLight(
        MNColor.grey_3,
        MNColor.semantic_placeholder
      )
    }

  val owningSpaceId: Long
    get() = owningSpaceTag.id

  val owningSpaceTag: Tag
    get() = tags.find { it.isOwnableSpaceType }
      ?: Tag.create()

  val post: PostData
    get() = feedData.post

  val postId: Long
    get() = post.id

  val postAttachment: BaseAttachment
    get() = post.toAttachment()

  val postStatus: String
    get() = post.status

  val postText: String
    get() = post.text

  val postTitle: String
    get() = post.title

  val postType: String
    get() = post.type

  open val postTypeFriendly: MNString
    get() = PostType.getDisplayString(postType)

  open val postTypePluralFriendly: MNString
    get() = PostType.getPluralDisplayString(postType)

  val reactions: List<EmojiReactionData>
    get() = post.reactions

  /**
   * Clamped to zero when nothing remains, so an inflated loaded count never yields a negative
   * number; e.g. 23 total with 10 loaded gives 13.
   */
  val remainingCheersToLoad: Int
    get() = if (!hasMoreCheers) 0 else cheerCount - loadedCheerCount

  val shareLink: String
    get() = post.link

  val storyText: String
    get() = feedData.story.replace(
      STORY_TIME_PLACEHOLDER,
      TimeWizard.formatRelative(
        feedData.actionAt,
        TimeFormat.Relative.Long,
        context = TechDebt.getContext()
      )
    )

  open fun getStoryAndAttributionContrastStyle(isDetailMode: Boolean): ContrastStyle {
    return contrastStyle
  }

  val tags: List<Tag>
    get() = post.tags.map { Tag.create(it) }

  val thumbnailImageUrl: String
    get() = post.mainImageUrl

  val videoAsAsset: VideoAssetData
    get() = VideoAssetData().apply {
      id = post.mainVideoExternalAssetId
      // Only the "posted" and "processing" statuses are mapped; any other status leaves the asset
      // status at its default.
      when (post.status) {
        "posted" -> status = "complete"
        "processing" -> status = "processing"
      }

      val attachment = postAttachment
      isCaptionsEnabled = if (attachment is VideoAttachment)
        attachment.isCaptionsEnabled
      else
        false
    }

  /**
   * True when the post was edited within five minutes of its creation; such an edit
   * is treated as part of the creation, so the original createdAt date is shown.
   */
  val wasEditedShortlyAfterCreation: Boolean
    get() {
      // A blank lastEditedAt means the post was never edited, so it cannot count as an early edit.
      if (post.lastEditedAt.isNotBlank()) {
        val timeDiff = TimeKeeper.getDateDiff(
          post.createdAt,
          post.lastEditedAt,
          TimeUnit.MILLISECONDS
        )

        // 300000 ms is five minutes; e.g. an edit 4 minutes 59 seconds after creation still shows
        // the creation date.
        if (timeDiff < 300000L) {
          return true
        }
      }

      return false
    }

  // endregion Models / Accessors

  fun cloneFeedData(): PostCard {
    // The feed data is cloned and run back through create, so the copy is rebuilt as the matching
    // subclass for its post type.
    return create(ObjectUtils.clone(feedData))
  }

  fun updateCurrentUserCheer(isCurrentUserCheered: Boolean): CheerData {
    // The user's cheer state, the post's cheer count and the loaded cheers are all changed
    // together so that hasMoreCheers and the displayed list stay consistent.
    User.current().togglePostCheer(postId, isCurrentUserCheered)

    return if (isCurrentUserCheered) {
      post.cheerCount++
      loadedCheers.addCurrentUserCheer()
    }
    else {
      post.cheerCount--
      loadedCheers.removeCurrentUserCheer()
    }
  }

  // region behaviors
  /**
   * Refresh the current FeedData with server-side data.
   *
   * @param handler                      Manage webservice calls
   * @param onSuccess:                   Invoked upon success
   * @param onError:                     Invoked upon error with the appropriate [CommandError]
   */
  open fun refresh(
    handler: SubscriptionHandler,
    onSuccess: MNAction,
    onError: MNConsumer<CommandError>
  ) {
    // An empty post has no id to fetch, so success is reported without a network call.
    if (post.isNotEmpty()) {
      NetworkPresenter.getPost(
        handler,
        postId,
        Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.EMOJI_REACTIONS_IN_POSTS_AND_COMMENTS),
        { newPost: PostData ->
          updateFromPostData(newPost)
          onSuccess.run()
        },
        onError
      )
    }
    else {
      MNCallback.safeInvoke(onSuccess)
    }
  }

  fun buildDateText(context: Context): MNString {
    return mnString {
      append(TimeWizard.formatRelative(createdOrEditedAt, TimeFormat.Relative.Long, context = context))
    }
  }

  fun buildLocationAndDateText(
    isDetailMode: Boolean,
    context: Context
  ): MNString {
    return mnString {
      // Detail mode shows the full location; otherwise locations over 25 characters are cut to 25
      // and followed by "...".
      val postLocation = if (isDetailMode || location.length <= LOCATION_LENGTH_LIMIT) {
        location
      }
      else {
        location.take(LOCATION_LENGTH_LIMIT) + "..."
      }

      if (locationEnabled) {
        append(postLocation)
        append(" to ")
      }

      append(owningSpaceTag.name)
      append(" · ")
      append(TimeWizard.formatRelative(createdOrEditedAt, TimeFormat.Relative.Long, context = context))
    }
  }

  /**
   * Builds location and date string
   *
   * @param isDetailMode - is detail view
   */
  fun buildLocationAndDateTextSimplified(
    isDetailMode: Boolean,
    context: Context
  ): MNString {
    return mnString {
      val postLocation = if (isDetailMode || location.length <= LOCATION_LENGTH_LIMIT) {
        location
      }
      else {
        location.take(LOCATION_LENGTH_LIMIT) + "..."
      }

      if (locationEnabled) {
        append(postLocation)
        append(" · ")
      }

      append(TimeWizard.formatRelative(createdOrEditedAt, TimeFormat.Relative.Long, context = context))
    }
  }

  fun buildSpaceAndLocationText(): MNString {
    // Without an enabled location only the space name is shown, with no separator.
    return if (!locationEnabled) {
      owningSpaceTag.name
    }
    else mnString {
      val postLocation = if (location.length <= LOCATION_LENGTH_LIMIT) {
        location
      }
      else {
        location.take(LOCATION_LENGTH_LIMIT) + "..."
      }
      val spaceName = owningSpaceTag.name

      append(postLocation)
      append(" to ")
      append(spaceName)
    }
  }

  /**
   * Styles [textComponent] as a single line of information text showing [infoText].
   */
  fun setupInformationText(
    textComponent: TextComponent,
    isDetailMode: Boolean,
    infoText: MNString
  ) {
    textComponent.withTopMarginRes(2131166151)
    textComponent.withDefaultHorizontalMargins()
    textComponent.model.run {
      styleResourceId = 2131952278
      color = when (contrastStyle) {
        ContrastStyle.DARK -> ifDarkLight(
          MNColor.grey_6,
          MNColor.textPrimaryColor
        )

        ContrastStyle.THEME -> contextTheme.textOnButtonColor

        else -> ifDarkLight(
          MNColor.grey_3,
          MNColor.textSecondaryColor
        )
      }
      maxLines = 1
      setUseEllipsisOverflow(true)
      text = infoText
      markDirty()
    }
  }

  open fun hasVisibleFeedTags(isDetailMode: Boolean): Boolean {
    return tags.any { it.isVisible && !it.isSpacePlaceholder }
  }

  fun hasStoryText(feedContext: Int): Boolean {
    // When PRIVACY_BREAKDOWN is enabled the visibility warning no longer counts as story text.
    return if (TransitionalFeatureFlag.PRIVACY_BREAKDOWN.isEnabled()) {
      storyText.isNotBlank()
    }
    else {
      shouldShowVisibilityContextWarning(feedContext) ||
          storyText.isNotBlank()
    }
  }

  fun shouldShowVisibilityContextWarning(
    feedContext: Int
  ): Boolean {
    // Only feed context 0 warns, and only for paid, private or secret FlexSpaces.
    return feedContext == 0 &&
        owningSpaceTag.isAnyType("SolmeBex") &&
        owningSpaceTag.isAnyPrivacy(
          SpacePrivacy.PAID,
          SpacePrivacy.PRIVATE,
          SpacePrivacy.SECRET
        )
  }

  val isNotCourseItem: Boolean
    get() = !isCourseItem

  val isCourseItem: Boolean
    get() = this is CourseItemCard
  // endregion behaviors

  // region convenience methods
  override fun onFeedDataUpdated() {
    super.onFeedDataUpdated()

    // Keep the loaded cheers in sync with whether the current user has cheered this post
    if (hasCurrentUserCheered && !loadedCheers.hasCurrentUserCheer()) {
      loadedCheers.addCurrentUserCheer()
    }
    else if (!hasCurrentUserCheered && loadedCheers.hasCurrentUserCheer()) {
      loadedCheers.removeCurrentUserCheer()
    }
  }

  /**
   * Check if the current user created this [post].
   */
  fun isCurrentUserPost(): Boolean {
    return User.current().isSelf(post.creator)
  }

  /**
   * Check if the current user hosts or moderates the owning space, or created this [post].
   */
  fun isHostOrModeratorOrCreator(): Boolean {
    return owningSpaceTag.isHostOrModerator || isCurrentUserPost()
  }

  /** The post's comments were loaded and seen in its detail: the feeds showing the card redraw it. */
  fun notifyCommentViewed() = notifyChange()

  /** The progress (percent of the estimated video processing) at which the post counts as processed. */
  fun getCompletionCount(): Int = 100

  /** Reloads the post; [onDone] is told whether it has left the "processing" state. */
  fun markPostAsCompleted(onDone: (Boolean) -> Unit) = refresh(
    com.syrino.android.app.navigation.FragmentNavigator.subscriptionHandler,
    { onDone(postStatus != "processing") }, { onDone(false) })

  /** Toggles [emoji] as [updateReactions] does, then on the server (ReactionOrLandingAction 0 adds, 1 removes; a failure
   *  reverts the totals); [callback] is told (isRemoving, success) once the server call is done. */
  fun updateReactions(emoji: String, userReactions: MutableList<CurrentUserEmojiReactionData>, callback: (Boolean, Boolean) -> Unit) {
    val base = emoji.baseEmoji
    val sent = userReactions.find { it.baseEmoji == base }?.emoji ?: emoji
    val isRemoving = userReactions.any { it.baseEmoji == base }
    updateReactions(emoji, userReactions)
    if (isRemoving) app.feed.actions2.ReactionOrLandingAction(1, this, base, sent, { callback(true, true) }, false).invoke()
    else app.feed.actions2.ReactionOrLandingAction(0, this, sent, base, { callback(false, true) }, true).invoke()
  }

  /**
   * Notify the [PostCard] that the [comment] passed in was added to the post,
   * updating the post's comment counts.
   */
  fun notifyCommentAdded(comment: CommentData) {
    // Only comments without a parent count as root comments
    post.commentCount = post.commentCount + 1
    if (!comment.hasParent()) {
      post.rootCommentCount = post.rootCommentCount + 1
    }
  }

  fun toggleCheer(handler: SubscriptionHandler, onComplete: MNAction) {
    val isCurrentUserCheer = hasCurrentUserCheered
    // The cheer is applied locally before the request is sent, so the UI updates at once.
    val newCheer = updateCurrentUserCheer(!isCurrentUserCheer)

    if (isCurrentUserCheer) {
      Timber.d("Clearing Post Cheer [$postId]...")
      LegacyAnalytics.sendGAEvent("user_gesture_interaction", "button_pressed", "post_uncheer")

      NetworkPresenter.unCheerPost(
        handler,
        postId,
        { onComplete.run() },
        {
          // On failure the un-cheer is undone by restoring the user's cheer; onComplete runs on
          // both outcomes.
          updateCurrentUserCheer(true)
          onComplete.run()
        }
      )
    }
    else {
      Timber.d("Adding Post Cheer [$postId]...")
      LegacyAnalytics.sendGAEvent("user_gesture_interaction", "button_pressed", "post_cheer")

      NetworkPresenter.cheerPost(
        handler,
        postId,
        { onComplete.run() },
        {
          // If an error occurs, revert the current user's cheer
          updateCurrentUserCheer(false)
          onComplete.run()
        }
      )
    }
  }

  /**
   * Toggle between saving and removing this Post to the Current User's Saved
   * Posts depending on whether the current user has saved the post previously.
   *
   * @param handler             Manage webservice calls
   * @param onSuccess:          Invoked upon success
   * @param onError:            Invoked upon error with the appropriate [CommandError]
   *
   */
  fun toggleBookmark(
    handler: SubscriptionHandler,
    onSuccess: MNAction,
    onError: MNConsumer<CommandError?>
  ) {
    if (hasCurrentUserBookmarked) {
      Timber.d("Removing Saved Post [$postId]...")
      NetworkPresenter.removeSavedPost(
        handler,
        postId,
        { onSuccess.run() },
        { error -> onError.accept(error) }
      )
    }
    else {
      Timber.d("Saving Post [$postId]...")
      NetworkPresenter.savePost(
        handler,
        postId,
        { onSuccess.run() },
        { error -> onError.accept(error) }
      )
    }
  }

  /**
   * Toggles the current user's reaction with [selectedEmoji] on this post, updating
   * [currentUserReactions] and the post's reactions.
   *
   * If the user already reacted with the same base emoji, the reaction is removed;
   * otherwise it is added.
   */
  fun updateReactions(
    selectedEmoji: String,
    currentUserReactions: MutableList<CurrentUserEmojiReactionData>,
    onComplete: () -> Any? = {}
  ) {
    // Base emoj is constant, but for display we want to copy exactly what was reacted with
    val baseEmoji = selectedEmoji.baseEmoji
    val baseEmojiString = baseEmoji
    // Reactions are matched by base emoji, so a variant of an emoji the user already used toggles
    // that same reaction off.
    val currentUserToggleDataForEmoji = currentUserReactions.find { it.baseEmoji == baseEmojiString }
    // The emoji stored with an existing reaction is reused so the removal targets exactly what was
    // displayed.
    val originalEmojiString = currentUserToggleDataForEmoji?.emoji ?: selectedEmoji

    // Whether the current user has already reacted with this emoji
    val isAlreadyUserReacted = currentUserToggleDataForEmoji != null

    // An existing reaction is removed, otherwise a new one is added
    if (currentUserToggleDataForEmoji != null) {
      currentUserReactions.remove(currentUserToggleDataForEmoji)
    }
    else {
      currentUserReactions.add(
        CurrentUserEmojiReactionData(
          baseEmoji,
          originalEmojiString
        ).apply {
          targetableId = postId
          targetableType = TargetableType.POST
        }
      )
    }

    // The post's reaction totals are recomputed from the previous reacted state, captured before
    // the user list was changed.
    post.reactions = processReactionUpdate(
      post.reactions,
      baseEmoji,
      originalEmojiString,
      isAlreadyUserReacted,
      { onComplete() },
      { onComplete() }
    )
  }

  /**
   * Deletes the Post and all of its Comments from the system.
   *
   * @param handler             Manage webservice calls
   * @param onSuccess:          Invoked upon success
   * @param onError:            Invoked upon error with the appropriate [CommandError]
   */
  fun delete(
    handler: SubscriptionHandler,
    onSuccess: MNAction,
    onError: MNConsumer<CommandError?>
  ) {
    Timber.d("Deleting Post [$postId]...")

    NetworkPresenter.deletePost(
      handler,
      postId,
      { onSuccess.run() },
      { error -> onError.accept(error) }
    )
  }

  /**
   * Deletes the specified Comment from the Post.
   *
   * @param handler             Manage webservice calls
   * @param comment             The comment to delete
   * @param onSuccess:          Invoked upon success
   * @param onError:            Invoked upon error with the appropriate [CommandError]
   */
  fun deleteComment(
    handler: SubscriptionHandler,
    comment: Comment,
    onSuccess: MNAction,
    onError: MNConsumer<CommandError>
  ) {
    NetworkPresenter.deleteComment(
      handler,
      postId,
      comment.id,
      { onSuccess.run() },
      onError
    )
  }

  /**
   * Updates a published/scheduled post to a "Draft" state
   */
  fun moveToDraft(
    handler: SubscriptionHandler,
    onSuccess: MNAction,
    onError: MNConsumer<CommandError?>
  ) {
    NetworkPresenter.updatePostToDraft(
      handler,
      postId,
      { _: PostData? -> onSuccess.run() },
      onError
    )
  }
  // endregion convenience methods

  // region video completion
  /**
   * Check if completing the video with [videoTrackingId] should be reported for this post.
   */
  fun triggersVideoCompletion(videoTrackingId: Int): Boolean {
    return post.triggerCompleteVideoId == videoTrackingId
  }
  // endregion

  // region delegate methods
  fun updateFromPostData(postData: PostData) {
    // The post is replaced first so the cheer sync in onFeedDataUpdated reads the new data before
    // listeners are notified.
    feedData.post = postData
    onFeedDataUpdated()
    notifyChange()
  }

  fun updateFromRealtime(payload: VideoTranscodingFinishedData) {
    post.apply {
      status = payload.postStatus
    }

    notifyChange()
  }
  // endregion delegate methods

  // region Realtime Data
  @CallSuper
  open fun updateFromRealtime(payload: ActivityOnPostData) {
    // This overload does not call notifyChange; subclasses that override it must call super so the
    // counts still update.
    post.apply {
      cheerCount = payload.cheerCount
      commentCount = payload.commentCount
    }
  }

  fun updateFromRealtime(payload: VideoThumbnailCapturedData) {
    post.apply {
      mainImageId = payload.thumbnailAssetId
      mainImageUrl = payload.thumbnailUrl
    }

    notifyChange()
  }

  fun getFillableItemsColor(filled: Boolean): MNColor = when (contrastStyle) {
    ContrastStyle.DARK -> ifDarkLight(
      MNColor.white,
      MNColor.semantic_placeholder
    )
    ContrastStyle.THEME -> contextTheme.textOnButtonColor
    else -> {
      // Filled items take the theme link color only for the light style; dark and theme styles
      // ignore the filled state.
      if (filled) {
        contextTheme.linkColor
      }
      else {
        ifDarkLight(
          MNColor.grey_3,
          MNColor.semantic_placeholder
        )
      }
    }
  }

  // Color used for the card's borders
  fun getBorderColor(): MNColor = when (contrastStyle) {
    ContrastStyle.DARK -> ifDarkLight(
      MNColor.grey_2,
      MNColor.borderColor
    )

    // On theme-colored cards the border uses the on-button text color at half transparency so it
    // stays visible against the theme background.
    ContrastStyle.THEME -> contextTheme.textOnButtonColor.toHalfTransparent()

    else -> ifDarkLight(
      MNColor.grey_6,
      MNColor.borderColor
    )
  }

  override fun toString(): String {
    val sb = StringBuilder().apply {
      append("Post ID: ")
      append(postId)
      append("; ")
      append("Server Type: ")
      append(post.type)
      append("; ")
      append("Class Type: ")
      append(javaClass.simpleName)
    }

    return sb.toString()
  }
}
