/*
 * Builds a post card for the feed out of child components, held in a map keyed by
 * CardComponentType. Each feature has a create step that inflates its component and stores it, and
 * an add step that fills it from the post card and attaches it to a container. The header, body
 * and footer containers sit in the top, center and bottom slots of a vertical split container,
 * which onSetupComponents inflates, styles and adds to the card. Some parts appear only in feed
 * mode and others only in detail mode, which the feed host decides. Taps and reactions are ignored
 * while the post's status is "processing".
 */
package com.syrino.android.features.feed.components

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.annotation.CallSuper

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.contexts.MBApplication
import com.syrino.android.contexts.MainActivity as MightyActivity
import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.constants.ImageFillMode
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.data.constants.TargetableType
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.json.HeaderVideoData
import com.syrino.android.data.models.VideoSource
import com.syrino.android.extensions.empty
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.content.shared.AttributionComponent
import com.syrino.android.features.content.shared.AttributionModel
import com.syrino.android.features.detail.components.LegacyCheerBarComponent
import com.syrino.android.features.detail.components.LegacyCheerBarModel
import com.syrino.android.features.feed.cards.BaseFeedCardComponent
import com.syrino.android.features.feed.cards.post.StoryComponent
import com.syrino.android.features.feed.cards.post.StoryModel
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.media.attachments.BaseAttachment
import com.syrino.android.features.media.attachments.EmptyAttachment
import com.syrino.android.features.media.attachments.MediaAttachmentComposite
import com.syrino.android.features.media.attachments.MediaAttachmentModel
import com.syrino.android.features.media.attachments.file.FileAttachment
import com.syrino.android.features.media.attachments.image.ImageAttachment
import com.syrino.android.features.media.attachments.video.VideoAttachment
import com.syrino.android.features.media.progress.ProgressBarComponent
import com.syrino.android.features.media.progress.ProgressBarModel
import com.syrino.android.features.reactions.components.ReactionsBarComponentWrapper
import com.syrino.android.features.reactions.data.UserReactionsRepository
import com.syrino.android.features.reactions.models.ReactionsBarWrapperModel
import com.syrino.android.models.utils.images.ImgUtil
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.ImageComponent
import com.syrino.android.ui.components.ImageModel
import com.syrino.android.ui.components.containers.VerticalSplitContainerComponent
import com.syrino.android.ui.components.containers.VerticalSplitContainerModel
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * C is bounded by this class itself (a recursive generic) and is passed on to
 * BaseFeedCardComponent with the model type M and the card type PC.
 */
abstract class PostCardComposite<C : PostCardComposite<C, M, PC>, M : PostCardCompositeModel<M, PC>, PC : PostCard>(
    model: M,
) : BaseFeedCardComponent<C, M, PC>(model) {
    companion object {
        const val SIMPLE_MODE_TEXT_MAX_LINES = 3
        const val SIMPLE_MODE_TITLE_MAX_LINES = 2
        const val DIVIDER_FULL_HEIGHT = 1F
    }

    /**
     * Reads model.cardModel on every access, so it always follows the model's current card.
     */
    val postCard: PC get() = model.cardModel

    /** The view the card's reaction dialogs open over: the card's root view (PostCardEmojiHandler 1 reads it). */
    val modalContainerView: View get() = rootView

    /**
     * Holds one component per type; the add steps cast the entry for their type, so the matching
     * create step must run first or the cast of a missing entry throws.
     */
    private val components = hashMapOf<CardComponentType, BaseComponent<*, *>>()
    /**
     * The four containers start with empty models and have no view until createAndAddContainer,
     * createAndAddHeaderContainer, createAndAddFooterContainer or onSetupComponents inflates them.
     */
    var mainContainerComponent = VerticalSplitContainerComponent(VerticalSplitContainerModel())
    var containerComponent = ContainerComponent(ContainerModel())
    var headerContainerComponent = ContainerComponent(ContainerModel())
    var footerContainerComponent = ContainerComponent(ContainerModel())
    /**
     * Lazy, so viewContext is read only when the first component is inflated.
     */
    private val layoutInflater: LayoutInflater by lazy { LayoutInflater.from(viewContext) }

    /**
     * The JvmName renames the getter, which would otherwise clash with the isDetailMode() function
     * on the JVM; isVideoProcessing below has the same pair.
     */
    val isDetailMode: Boolean @JvmName("isDetailModeValue") get() = isDetailMode()
    val isVideoProcessing: Boolean @JvmName("isVideoProcessingValue") get() = isVideoProcessing()

    /**
     * Detail mode belongs to the host, not the card, so the same card can render differently in a
     * feed and in a detail screen.
     */
    fun isDetailMode(): Boolean {
        return model.feedHost.isHostDetailMode
    }

    fun isVideoProcessing(): Boolean {
        // An exact string match; any other status, or none, counts as not processing.
        return postCard.postStatus == "processing"
    }

    fun createActionBar() {
        putComponent(CardComponentType.ACTION_BAR, ActionBarComponent(ActionBarModel()))
    }

    fun addActionBar(container: ContainerComponent = containerComponent) {
        // Uses the action bar stored by createActionBar; calling this without it throws on the
        // cast.
        container.addChild(
            (components[CardComponentType.ACTION_BAR] as ActionBarComponent).apply {
                withTopMarginRes(R.dimen.pad_2)
            }.apply {
                // Copies the card, host, theme and contrast style into the bar so it matches the
                // card it sits in.
                model.setFeedCardModel(this@PostCardComposite.model.cardModel)
                model.feedHost = this@PostCardComposite.model.feedHost
                model.setThemeContext(postCard.contextTheme)
                model.style = postCard.contrastStyle
                model.onAddReactionClick = onAddReactionClick@{
                    // The processing check runs at tap time, so a post that finishes processing
                    // becomes tappable without rebuilding the bar.
                    if (isVideoProcessing()) return@onAddReactionClick

                    app.feed.callbacks.PostCardCompositeInvoker(this@PostCardComposite, 2).invoke()
                }
            }
        )
    }

    fun createAttributionTitle() {
        putComponent(CardComponentType.ATTRIBUTION_TITLE, AttributionComponent(AttributionModel()))
    }

    fun addAttributionTitle(container: ContainerComponent = containerComponent) {
        container.addChild(
            (components[CardComponentType.ATTRIBUTION_TITLE] as AttributionComponent).apply {
                // The component's own click wiring is skipped because the model gets its handlers
                // below.
                setSkipAttachingClickListeners(true)
            }.apply {
                // Each setter returns the model, so the calls chain; style is assigned last, on
                // the object markDirty returns.
                model
                    .setOnAvatarAndTitleClickListener {
                        if (isVideoProcessing()) return@setOnAvatarAndTitleClickListener

                        onCardClicked()
                    }
                    .setOnClickHandler(MNDebouncer().debouncedConsumer(app.callbacks.dispatch.SwitchConsumer(this@PostCardComposite, 14)::accept))
                    .updateFromCard(this@PostCardComposite.model.cardModel)
                    .setSubTitleText(
                        this@PostCardComposite.model.cardModel.buildDateText(this@PostCardComposite.viewContext)
                    )
                    .setSubtitleAllCaps(false)
                    .markDirty()
                    .style = when (this@PostCardComposite.model.cardModel.getStoryAndAttributionContrastStyle(isDetailMode())) {
                    ContrastStyle.DARK -> AttributionModel.Style.FEED_DARK
                    ContrastStyle.THEME -> AttributionModel.Style.FEED_THEME
                    else -> AttributionModel.Style.FEED_LIGHT
                }
            }
        )
    }

    fun createCheerBar() {
        putComponent(
            CardComponentType.CHEER_BAR,
            LegacyCheerBarComponent(
                LegacyCheerBarModel().apply { cardModel = model.cardModel },
            )
        )
    }

    fun addCheerBar() {
        // Unlike most add steps this takes no container and always goes into the body container.
        containerComponent.addChild(
            (components[CardComponentType.CHEER_BAR] as LegacyCheerBarComponent).apply {
                withTopMarginRes(R.dimen.pad_2)
            }.apply {
                model.feedHost = this@PostCardComposite.model.feedHost
                model.cardModel = this@PostCardComposite.model.cardModel
            }
        )
    }

    fun createReactionsBar() {
        putComponent(
            CardComponentType.REACTIONS_BAR,
            ReactionsBarComponentWrapper(
                ReactionsBarWrapperModel().apply {
                    // Each handler checks processing when it fires, not when the bar is built.
                    setOnReactionClick { emoji ->
                        if (isVideoProcessing()) return@setOnReactionClick

                        app.feed.callbacks.PostCardEmojiHandler(this@PostCardComposite, 3).invoke(emoji)
                    }
                    setOnReactionLongClick { emoji ->
                        if (isVideoProcessing()) return@setOnReactionLongClick

                        app.feed.callbacks.PostCardEmojiHandler(this@PostCardComposite, 4).invoke(emoji)
                    }
                    setOnAddReactionClicked {
                        if (isVideoProcessing()) return@setOnAddReactionClicked

                        app.feed.callbacks.PostCardCompositeInvoker(this@PostCardComposite, 1).invoke()
                    }
                }
            )
        )
    }

    fun addReactionsBar(
        showEmptyPickerButton: Boolean = false,
        showContrastText: Boolean = false,
        container: ContainerComponent = containerComponent,
    ) {
        container.addChild(
            (components[CardComponentType.REACTIONS_BAR] as ReactionsBarComponentWrapper).apply {
                withTopMarginRes(R.dimen.pad_2)
                withDefaultHorizontalMargins()
            }.apply {
                model.setShowContrastText(showContrastText)
                // The reaction totals come from the card, while the current user's own reactions
                // are looked up in the repository by post type and post id.
                model.setReactions(postCard.reactions)
                model.currentUserReactions =
                    UserReactionsRepository.getReactionsByTypeAndId(
                        TargetableType.POST,
                        postCard.postId
                    )
                // Passed through as given; it defaults to false.
                model.setShowEmptyPickerButton(showEmptyPickerButton)
            }
        )
    }

    fun createLocationAndDateText() {
        putComponent(CardComponentType.LOCATION_AND_DATE_TEXT, TextComponent(TextModel()))
    }

    fun addLocationAndDateText() {
        val textComponent = components[CardComponentType.LOCATION_AND_DATE_TEXT] as TextComponent
        // The card model fills the text component for the current mode; in this case the text is
        // built from location and date and depends on the mode too.
        model.cardModel.setupInformationText(
            textComponent,
            isDetailMode(),
            postCard.buildLocationAndDateText(
                isDetailMode(),
                viewContext
            )
        )

        containerComponent.addChild(textComponent)
    }

    fun createSpaceAndLocationText() {
        putComponent(
            CardComponentType.SPACE_AND_LOCATION_TEXT,
            TextComponent(TextModel())
        )
    }

    fun addSpaceAndLocationText() {
        val textComponent = components[CardComponentType.SPACE_AND_LOCATION_TEXT] as TextComponent
        // Same as addLocationAndDateText, but the text holds space and location and does not
        // depend on the mode.
        model.cardModel.setupInformationText(
            textComponent,
            isDetailMode(),
            postCard.buildSpaceAndLocationText()
        )

        containerComponent.addChild(textComponent)
    }

    fun createStory() {
        // The story exists only in feed mode; addStory checks the same condition, so in detail
        // mode neither step touches the map.
        if (!isDetailMode()) {
            putComponent(CardComponentType.STORY, StoryComponent(StoryModel()))
        }
    }

    fun addStory(container: ContainerComponent = containerComponent) {
        if (!isDetailMode()) {
            container.addChild(
                (components[CardComponentType.STORY] as StoryComponent).apply {
                    withPaddingRes(
                        R.dimen.padding_horizontal,
                        R.dimen.padding_horizontal,
                        R.dimen.padding_vertical,
                        R.dimen.padding_small,
                    )
                }.apply {
                    model.postCard = this@PostCardComposite.postCard
                    // The story gets the host's context rather than the card's view context.
                    model.feedContext = this@PostCardComposite.model.feedHost.hostContext
                }
            )
        }
    }

    fun setMinimumHeight(minimumHeight: Int) {
        // Writes straight to the root view, so the card never renders shorter than this value.
        rootView.minimumHeight = minimumHeight
    }

    /** Property forms of setHeight / setMinimumHeight (subclasses assign them). */
    var height: Int
        get() = rootView.layoutParams?.height ?: 0
        /**
         * The getter falls back to 0 when the root view has no layout params; the setter is
         * renamed assignHeight because setHeight(Int) already exists with that JVM name.
         */
        @JvmName("assignHeight") set(value) = setHeight(value)
    /**
     * Reads and writes the root view's minimum height; the setter is renamed for the same reason
     * as height's.
     */
    var minimumHeight: Int
        get() = rootView.minimumHeight
        @JvmName("assignMinimumHeight") set(value) = setMinimumHeight(value)

    fun createMediaComposite() {
        if (!isDetailMode()) {
            putComponent(
                CardComponentType.MEDIA_COMPOSITE,
                MediaAttachmentComposite(MediaAttachmentModel())
            )
        }
    }

    /**
     * hasRoundedCorners has no default but comes after a defaulted parameter, so callers that skip
     * container must name the remaining arguments.
     */
    fun addMediaComposite(
        container: ContainerComponent = containerComponent,
        hasRoundedCorners: Boolean,
        onClickHandler: MNConsumer<MediaAttachmentModel>,
    ) = run {
        if (!isDetailMode()) {
            val mediaComposite =
                components[CardComponentType.MEDIA_COMPOSITE] as MediaAttachmentComposite

            // Feed mode only; the HD ratio, fill scale and blur are written onto the card's
            // attachment, or for a video onto its thumbnail, before the composite receives it.
            val postAttachment: BaseAttachment = postCard.postAttachment
            // Feed media is shown as a blurred HD frame
            if (postAttachment is ImageAttachment) {
                postAttachment.aspectRatio = AspectRatio.HD.ratio
                postAttachment.imageScale = ImageScale.FILL
                postAttachment.imageFillMode = ImageFillMode.BLUR
            } else if (postAttachment is VideoAttachment) {
                postAttachment.thumbnail.apply {
                    aspectRatio = AspectRatio.HD.ratio
                    imageScale = ImageScale.FILL
                    imageFillMode = ImageFillMode.BLUR
                }
            }

            // The attachment, corners and click handler are set even when the checks below keep
            // the composite out of the container.
            mediaComposite.model.apply {
                attachment = postAttachment
                setHasRoundedCorners(hasRoundedCorners)
                setOnClickHandler(onClickHandler)
            }

            mediaComposite.withDefaultHorizontalPadding()
            mediaComposite.withVerticalPaddingRes(R.dimen.pad_2)

            // Empty and file attachments get no media row; every other attachment type is added.
            if (mediaComposite.model.attachment !is EmptyAttachment && mediaComposite.model.attachment !is FileAttachment) {
                container.addChild(mediaComposite)
            }
        }
    }

    fun createProgressBar() {
        // Feed mode only, like addProgressBar, which also builds the bar itself if this step was
        // skipped.
        if (!isDetailMode()) {
            putComponent(
                CardComponentType.PROGRESS,
                ProgressBarComponent(ProgressBarModel()).apply {
                    withPaddingRes(R.dimen.pad_2)
                }
            )
        }
    }

    fun addProgressBar(container: ContainerComponent = headerContainerComponent) {
        if (isDetailMode()) return

        // Create the progress bar on demand if it wasn't created yet
        if (components[CardComponentType.PROGRESS] == null) {
            putComponent(
                CardComponentType.PROGRESS,
                ProgressBarComponent(ProgressBarModel()).apply {
                    withPaddingRes(R.dimen.pad_2)
                }
            )
        }

        val progressBar = (components[CardComponentType.PROGRESS] as ProgressBarComponent).apply {
            // The bar takes its color from the current network theme's link color.
            model.setProgressColor(Network.current().theme.linkColor)
            // The handler is a pair of 300L and a callback taking the current value; the second
            // Int is ignored.
            model.setTickHandler(300L to { value: Int, _: Int ->
                if (value >= this@PostCardComposite.model.cardModel.getCompletionCount()) {
                    postCard.markPostAsCompleted { isSuccess ->
                        if (isSuccess) {
                            // Only a successful mark rebuilds the card, by running
                            // onSetupComponents again.
                            onSetupComponents()
                        }
                    }
                }
            })
        }
        container.addChild(progressBar)
    }

    fun removeProgressBar(container: ContainerComponent = headerContainerComponent) {
        // A safe cast, so nothing happens when no progress bar was created.
        val progressBar = components[CardComponentType.PROGRESS] as? ProgressBarComponent
        if (progressBar != null) {
            // The tick handler is cleared first, so no completion can fire during the delayed
            // removal.
            progressBar.model.setTickHandler(null)
            // The removal waits 50 ms; the component stays in the map, so addProgressBar can reuse
            // it.
            AppUtil.runAfterDelay(50L) { container.removeChild(progressBar) }
        }
    }

    fun createTags() {
        putComponent(CardComponentType.TAGS, TagComponent(TagModel()))
    }

    fun addTags() {
        val card = model.cardModel
        // Margins are added on every call to this same component instance.
        val tagComponent = (components[CardComponentType.TAGS] as TagComponent).apply {
            withDefaultHorizontalMargins()
            withTopMarginRes(R.dimen.carousel_padding_small)
            withBottomMarginRes(R.dimen.padding_small)
        }

        tagComponent.model.apply {
            this.card = card
            // The tag model also receives detail mode, the card's theme and its contrast style.
            detailMode = this@PostCardComposite.isDetailMode()
            setThemeContext(card.contextTheme)
            contrastStyle = card.contrastStyle
            // A tag tap opens the page for the tag's space at the tag's tab; the second callback
            // argument is ignored.
            onTagClickListener = { tag, _ ->
                startPageWithSpaceId(tag.spaceId)
                    .setInitialTabId(tag.tabId)
                    .go()
            }
        }
        containerComponent.addChild(tagComponent)
    }

    fun createAndAddContainer() {
        // Each createAndAdd step inflates its container and puts it in a fixed slot of the split
        // container: body in the center, header on top and footer at the bottom.
        containerComponent.createView(layoutInflater)

        mainContainerComponent.setCenterComponent(containerComponent)
    }

    fun createAndAddHeaderContainer() {
        headerContainerComponent.createView(layoutInflater)

        mainContainerComponent.setTopComponent(headerContainerComponent)
    }

    fun createAndAddFooterContainer() {
        footerContainerComponent.createView(layoutInflater)

        mainContainerComponent.setBottomComponent(footerContainerComponent)
    }

    /**
     * Components are inflated when created, so their views exist before any add step configures
     * them; a second put of the same type replaces the earlier entry.
     */
    private fun putComponent(type: CardComponentType, component: BaseComponent<*, *>) {
        component.createView(layoutInflater)
        components[type] = component
    }

    /**
     * Open so subclasses can set a real title; by default the title is cleared to an empty string.
     */
    open fun onSetupTitle(titleModel: TitleModel) {
        val card = model.cardModel

        titleModel.setTitle(String.empty())

        // A DARK card gets the transparent default style and no theme context; any other card gets
        // the THEME style colored by the card's theme.
        if (card.contrastStyle == ContrastStyle.DARK) {
            titleModel.setColorStyle(TitleColorStyle.DEFAULT_TRANSPARENT)
        } else {
            titleModel.setColorStyle(TitleColorStyle.THEME)
            titleModel.setThemeContext(card.contextTheme)
        }
    }

    fun refreshTitle() {
        // Only detail mode touches the host's title model; in feed mode this does nothing.
        if (isDetailMode()) {
            model
                .feedHost
                .hostTitle
                .also { onSetupTitle(it) }
                .markDirty()
        }
    }

    fun updateReactions(
        reactions: List<com.syrino.android.features.reactions.data.EmojiReactionData>,
        currentUserReactions: List<com.syrino.android.features.reactions.data.CurrentUserEmojiReactionData>,
    ) {
        (components[CardComponentType.REACTIONS_BAR] as ReactionsBarComponentWrapper).model.apply {
            setReactions(reactions)
            this.currentUserReactions = currentUserReactions
        }.markDirty()
    }

    /**
     * Subclasses that override this must call super.
     */
    @CallSuper
    override fun onSetupComponents() {
        // The title is refreshed before the split container is inflated and styled as a box.
        refreshTitle()
        mainContainerComponent.apply {
            createView(layoutInflater)
            model.apply {
                style = VerticalSplitContainerModel.Style.BOX
            }
        }

        // The card's height follows its content until a subclass assigns another height.
        setHeight(FrameLayout.LayoutParams.WRAP_CONTENT)

        addComponent(mainContainerComponent)

        // The subscription is tied to the card's lifecycle; only a PostEventBusEvent whose post
        // contentGuid equals this card's post id opens the card.
        collectOnLifecycle(MBApplication.eventBus.subscribe()) { event ->
            if (event is PostEventBusEvent && event.post.contentGuid == postCard.postId) {
                // It goes through onCardClicked, so the detail mode and processing guards still
                // apply.
                onCardClicked()
            }
        }
    }

    fun onCardClicked() {
        // Opens the card through ContentController only from the feed and only when the post is
        // not processing.
        if (!isDetailMode() && !isVideoProcessing()) {
            ContentController.selectCard(postCard).go()
        }
    }

    /** A tap inside the card's body (its text or image container): opens the card as onCardClicked. */
    fun onInnerContainerClicked() = onCardClicked()

    /** A tap on the hero video: plays it, unless the post's own video is still processing. */
    fun onVideoProcessing(source: VideoSource) {
        if (isVideoProcessing()) return
        com.syrino.android.features.media.video.VideoManager.launch(this, source)
    }

    /** A tap on the hero photo (no header video): shows the header media full screen (as app.callbacks.dispatch.SwitchConsumer does). */
    fun onPhotoProcessing(@Suppress("UNUSED_PARAMETER") source: Any?, headerVideo: HeaderVideoData) {
        if (isVideoProcessing()) return
        // The full-screen dialog uses the header video's url, not the header image url that
        // addHeroMedia's own photo handler opens.
        com.syrino.android.ui.dialogs.ViewImageDialog.createUsingUrl(headerVideo.url).show()
    }

    /** The detail web view reported its first load: the host's web-driven content is ready. */
    fun onWebViewCreationReportedComplete() = model.feedHost.setWebViewDrivenContentLoaded(true)

    fun setHeight(height: Int) {
        // Unlike the height getter, there is no null fallback here; the root view must already
        // have layout params.
        rootView.layoutParams.height = height
    }

    fun toggleBodyOverlay(isOverlayOn: Boolean) {
        // Sets the overlay flag on the split container's center slot, then marks its model dirty
        // to redraw.
        mainContainerComponent.model.apply {
            centerOverlayOn = isOverlayOn
        }.markDirty()
    }

    fun createHeroMedia() {
        // The hero image exists only in detail mode, the opposite of the story, media and progress
        // parts.
        if (isDetailMode()) {
            putComponent(CardComponentType.HERO_MEDIA, ImageComponent(ImageModel()))
        }
    }

    fun addHeroMedia(container: ContainerComponent = containerComponent) {
        if (!isDetailMode()) return
        val heroImage = components[CardComponentType.HERO_MEDIA] as ImageComponent

        val headerVideo: HeaderVideoData = postCard.post.headerVideo
        val hasVideo: Boolean = headerVideo.isNotEmpty()
        // Height is the screen width divided by the HD ratio, truncated by toInt; for instance a
        // width of 1000 and a ratio of 1.6 give 625.
        val calculatedHeight: Int = (Config.getScreenWidth(viewContext) / AspectRatio.HD.ratio).toInt()

        heroImage.model.apply {
            // The header image is requested at the screen width and the computed height, filled
            // and blurred like feed media.
            setImageUrl(
                ImgUtil.generateImagePath(
                    postCard.post.headerImageUrl,
                    Config.getScreenWidth(viewContext),
                    calculatedHeight,
                    ImageScale.FILL,
                    ImageFillMode.BLUR,
                )
            )

            // With a header video the image shows a video icon and a tap plays it through
            // onVideoProcessing; otherwise the icon is cleared and a tap shows the header image
            // full screen.
            if (hasVideo) {
                val source = VideoSource.createFromHeader(headerVideo)
                setIconResId(R.drawable.ic_video)
                setOnClickHandler { onVideoProcessing(source) }
            } else {
                clearIcon()
                setOnClickHandler {
                    if (!isVideoProcessing()) {
                        com.syrino.android.ui.dialogs.ViewImageDialog.createUsingUrl(postCard.post.headerImageUrl).show()
                    }
                }
            }

            // The image height is set to the same computed height used to request the image.
            setImageHeight(calculatedHeight)
        }

        // Attached to the body container unless a caller passes another one.
        container.addChild(heroImage)
    }
}
