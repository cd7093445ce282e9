/*
 * Builds the article post card for both the feed list and the detail screen. onSetupComponents
 * creates the child components once, choosing margins and optional pieces by detail mode and
 * feature flags. onPopulateView then clears the main container and reattaches those children in
 * display order, filled from the current card. Detail mode shows the full article in an HTML web
 * view, while list mode shows a clipped title and summary, tags, reactions and the action bar.
 * Setup must run before population, because the lateinit fields are assigned only there.
 */
package com.syrino.android.features.feed.components.articles

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag.EMOJI_REACTIONS_IN_POSTS_AND_COMMENTS
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag.POST_HERO_MEDIA
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.layoutInflater
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import com.syrino.android.features.feed.components.PostCardComposite
import com.syrino.android.features.feed.components.coursework.CourseworkComposite
import com.syrino.android.features.feed.components.coursework.CourseworkCompositeModel
import com.syrino.android.features.feed.models.ArticleCard
import com.syrino.android.features.quiz.services.AttemptServiceImpl
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.HtmlComponent
import com.syrino.android.ui.components.HtmlModel
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel

class ArticleComposite(model: ArticleCompositeModel) : PostCardComposite<ArticleComposite, ArticleCompositeModel, ArticleCard>(model) {

    lateinit var storyAndAttributionContainer: ContainerComponent
    lateinit var topBodySpacer: DividerComponent
    lateinit var titleTextComponent: TextComponent
    lateinit var bodySpacer: DividerComponent
    lateinit var bodyTextComponent: TextComponent
    /**
     * This is assigned only in detail mode and read only in the detail branch of onPopulateView.
     * In list mode it stays uninitialized, and any read of it would throw.
     */
    lateinit var webViewComponent: HtmlComponent
    lateinit var bottomBodySpacer: DividerComponent
    /**
     * Constructed with every card, but its view is created and it is attached only when
     * shouldShowCoursework holds in detail mode.
     */
    val courseworkComposite = CourseworkComposite(CourseworkCompositeModel(AttemptServiceImpl()))
    /**
     * Needs both a non-empty header image URL on the post and the POST_HERO_MEDIA flag on the
     * current network. It is re-evaluated on every access.
     */
    private val shouldShowHeroMedia
        get() = postCard.post.headerImageUrl.isNotEmpty() &&
            Network.current().isFeatureFlagEnabled(POST_HERO_MEDIA)

    /**
     * Re-evaluated on each read, so setup and population each see the card's membership at that
     * moment.
     */
    val shouldShowCoursework
        get() = (postCard.isCourseItem && postCard.owningSpaceTag.isMember)

    /**
     * Looked up by the card's owning space id on every access; the result is not cached.
     */
    val space: OwnableSpace get() = OwnableSpace.get(postCard.owningSpaceId)

    /** A video the article's web view hands (its video block, or a YouTube link's id): played as a video of the card (ArticleCompositeConsumer 2). */
    fun onVideoClicked(video: Any) = app.feed.actions.ArticleCompositeConsumer(this, 2).accept(video as? com.syrino.android.data.json.webui.JSVideoSourceData ?:
        com.syrino.android.data.json.webui.JSVideoSourceData().apply { src = video.toString(); type = com.syrino.android.data.models.VideoSource.TYPE_YOUTUBE })

    override fun onSetupComponents() {
        super.onSetupComponents()

        rootView.id = R.id.composite_article_card
        val inflater = rootView.layoutInflater

        // The header, main and footer containers are created before the child components that
        // population later places into them.
        createAndAddHeaderContainer()
        createAndAddContainer()
        createAndAddFooterContainer()

        // The story and the attribution title share this container so they can be styled and
        // clicked as one block.
        storyAndAttributionContainer = ContainerComponent.create().also { it.createView(inflater) }
        createMediaComposite()
        createStory()
        createAttributionTitle()

        topBodySpacer = DividerComponent.spaceDividerFullWeight().also { it.createView(inflater) }

        // In detail mode the title gets vertical margins, and in list mode only a top margin; both
        // get the default horizontal margins.
        titleTextComponent = TextComponent(TextModel()).apply {
            if (isDetailMode) {
                withVerticalMarginRes(2131166308)
            } else {
                withTopMarginRes(2131166217)
            }
            withDefaultHorizontalMargins()
        }

        bodySpacer = DividerComponent.spaceDivider(2131166308)

        bodyTextComponent = TextComponent(TextModel()).apply {
            withTopMarginRes(2131166217)
            withDefaultHorizontalMargins()
        }

        if (isDetailMode) {
            webViewComponent = HtmlComponent(HtmlModel()).apply {
                createView(inflater)
                withTopMarginRes(2131166217)
            }

            if (shouldShowHeroMedia) {
                createHeroMedia()
            }

            if (shouldShowCoursework) {
                // The cast relies on shouldShowCoursework having already confirmed isCourseItem.
                courseworkComposite.model.courseItemCard = (postCard as CourseItemCard)
                courseworkComposite.createView(inflater)
            }

            createSpaceAndLocationText()
            createCheerBar()
        }

        bottomBodySpacer = DividerComponent.spaceDividerFullWeight().also { it.createView(inflater) }
        createTags()
        // The reactions bar is created only under the emoji reactions flag, and population checks
        // the same flag before adding it.
        if (Network.current().isFeatureFlagEnabled(EMOJI_REACTIONS_IN_POSTS_AND_COMMENTS)) {
            createReactionsBar()
        }
        createActionBar()
    }

    override fun onSetupTitle(titleModel: TitleModel) {
        super.onSetupTitle(titleModel)
        titleModel.setColorStyle(TitleColorStyle.DEFAULT_LIGHT)
    }

    override fun onRenderLayout() {}

    override fun onPopulateView() {
        // Starting from an empty container means each child below is added once per pass, in the
        // order written.
        containerComponent.clearChildren()
        setHeight(model.height.get(this))
        setMinimumHeight(model.minimumHeight.get(this))
        containerComponent.setStyle(ContainerComponent.Style.BOX)
        with(containerComponent.model) {
            // Each click handler is wrapped in a debouncer, so rapid repeated taps are collapsed
            // before onCardClicked runs.
            setOnClickHandler(MNDebouncer().debouncedConsumer { onCardClicked() })
            setWhiteColor()

            // Only space pages in detail mode recolor the host background, with a color chosen by
            // dark or light mode.
            if (isDetailMode && postCard.postType == "space_page") {
                this@ArticleComposite.model.feedHost.setHostBackgroundColor(resolveColor(ifDarkLight(2131100694, 2131100642)))
            }
        }
        containerComponent.renderAndPopulate()

        // In the list, a processing video overlays the body and shows a progress bar; otherwise
        // any progress bar is removed.
        if (!isDetailMode) {
            this.toggleBodyOverlay(isVideoProcessing)

            if (isVideoProcessing) {
                addProgressBar()
            } else {
                removeProgressBar()
            }
        }

        if (isDetailMode && shouldShowHeroMedia) {
            addHeroMedia()
        }

        titleTextComponent.model.apply {
            // Detail titles have no line limit, while list titles are clipped to two lines with an
            // ellipsis.
            if (isDetailMode) {
                styleResourceId = 2131952268
                maxLines = Int.MAX_VALUE
            } else {
                styleResourceId = 2131952270
                maxLines = 2
            }
            color = ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor)
            isUseEllipsisOverflow = true
            isHtmlText = true
            text = MNString.fromString(postCard.postTitle)
            setOnClickHandler(MNDebouncer().debouncedConsumer { onCardClicked() })
        }

        // With hero media enabled in detail mode, the title goes here, ahead of the story.
        // Otherwise it is added after the top spacer further down. The two conditions are exact
        // opposites, so the title is added exactly once.
        if (isDetailMode && Network.current().isFeatureFlagEnabled(POST_HERO_MEDIA)) {
            containerComponent.addChild(titleTextComponent)
        }

        // List cards with a main image or a video turn the story block into a clickable box. In
        // every other case, the block's fixed height, background image, background color and
        // minimum height are cleared.
        if ((postCard.hasMainImage() || postCard.post.isVideo) && !isDetailMode) {
            storyAndAttributionContainer.setStyle(ContainerComponent.Style.BOX).model.apply {
                setOnClickHandler { onCardClicked() }
            }
        } else {
            with(storyAndAttributionContainer.model) {
                clearFixedHeight()
                clearBackgroundImageUrl()
                clearBackgroundImageColor()
                clearMinimumHeight()
            }
        }
        addStory(storyAndAttributionContainer)
        if (postCard.shouldShowAttribution) {
            addAttributionTitle(storyAndAttributionContainer)
        }
        containerComponent.addChild(storyAndAttributionContainer)

        addMediaComposite(hasRoundedCorners = true, onClickHandler = { onCardClicked() })

        containerComponent.addChild(topBodySpacer)
        if (!isDetailMode || !Network.current().isFeatureFlagEnabled(POST_HERO_MEDIA)) {
            containerComponent.addChild(titleTextComponent)
        }
        if (isDetailMode) {
            containerComponent.addChild(bodySpacer)
            // The custom URL handler returns false for every request, and video links from the
            // page are routed to onVideoClicked.
            webViewComponent
                .setCustomUrlRequestHandler { false }
                .apply { openVideoHandler = ::onVideoClicked }
                .model.apply {
                    // Load completion is reported through onWebViewCreationReportedComplete. The
                    // share link is the base URL, so relative links in the full text resolve
                    // against it.
                    setOnWebViewWindowLoaded(MNAction { onWebViewCreationReportedComplete() })
                    isJSEnabled = true
                    baseUrl = postCard.shareLink
                    html = postCard.getArticleFullText(viewContext)
                    setMimeTextHtml()
                    setTextEncodingUtf8()
                    scrollType = HtmlModel.DocumentScrolling.NONE
                }
            containerComponent.addChild(webViewComponent)

            if (shouldShowCoursework) {
                containerComponent.addChild(courseworkComposite)
            }

            addSpaceAndLocationText()

            // With cheering enabled, the emoji flag decides between a reactions bar that shows an
            // empty picker button and the cheer bar.
            if (postCard.cheeringEnabled) {
                if (Network.current().isFeatureFlagEnabled(EMOJI_REACTIONS_IN_POSTS_AND_COMMENTS)) {
                    addReactionsBar(showEmptyPickerButton = true)
                } else {
                    addCheerBar()
                }
            }

        } else {
            this.toggleBodyOverlay(isVideoProcessing)
            // The summary is added only when the simple text is not blank, and it is clipped to
            // three lines.
            if (postCard.articleSimpleText.isNotBlank()) {
                bodyTextComponent.model.apply {
                    styleResourceId = 2131952275
                    color = ifDarkLight(MNColor.grey_3, MNColor.textSecondaryColor)
                    isHtmlText = true
                    maxLines = 3
                    isUseEllipsisOverflow = true
                    text = MNString.fromString(postCard.articleSimpleText)
                    setOnClickHandler(MNDebouncer().debouncedConsumer { onCardClicked() })
                }
                containerComponent.addChild(bodyTextComponent)
            }
            containerComponent.addChild(bottomBodySpacer)
            if (postCard.shouldShowTags) {
                addTags()
            }

            if (Network.current().isFeatureFlagEnabled(EMOJI_REACTIONS_IN_POSTS_AND_COMMENTS)) {
                addReactionsBar()
            }
            addActionBar(footerContainerComponent)
            // Dark contrast uses transparent black and theme contrast uses the context space
            // theme's button color. Any other style gets white or a placeholder color, depending
            // on dark or light mode.
            when (postCard.contrastStyle) {
                ContrastStyle.DARK ->   mainContainerComponent.model.setBackgroundColor(MNColor.black_alpha0)
                ContrastStyle.THEME ->  mainContainerComponent.model.setBackgroundColor(postCard.contextSpace.theme.buttonColor)
                else ->                 mainContainerComponent.model.setBackgroundColor(ifDarkLight(MNColor.white, MNColor.semantic_placeholder))
            }
        }
    }
}
