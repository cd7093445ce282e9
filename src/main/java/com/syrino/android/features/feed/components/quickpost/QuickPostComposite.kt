/*
 * Builds a post card that shows a post's body text, an optional media attachment, reaction or
 * cheer controls, an action bar and tags, in either a feed layout or a detail layout chosen by
 * isDetailMode. onSetupComponents creates the child components and stores them in the lateinit
 * fields, so it must run before onPopulateView reads them. onPopulateView clears the containers
 * and re-adds the children in display order for the current cardModel. The contrast style (DARK,
 * THEME or any other value) chooses the colours of the container, body text, main background and
 * title. The emoji reactions feature flag decides between a reactions bar and a cheer bar.
 */
package com.syrino.android.features.feed.components.quickpost

import android.view.LayoutInflater
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.ContrastStyle.DARK
import com.syrino.android.data.constants.ContrastStyle.LIGHT
import com.syrino.android.data.constants.ContrastStyle.THEME
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.layoutInflater
import com.syrino.android.features.feed.components.PostCardComposite
import com.syrino.android.features.feed.models.QuickPostCard
import com.syrino.android.features.media.attachments.MediaAttachmentComposite
import com.syrino.android.features.media.attachments.MediaAttachmentModel
import com.syrino.android.features.media.attachments.file.FileAttachment
import com.syrino.android.features.media.attachments.image.ImageAttachment
import com.syrino.android.features.media.attachments.video.VideoAttachment
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerComponent.Style.BOX
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel

class QuickPostComposite(
    model : QuickPostCompositeModel
) : PostCardComposite<QuickPostComposite, QuickPostCompositeModel, QuickPostCard>(model) {

    /**
     * Created only outside detail mode, and onPopulateView adds it only under that same condition,
     * as filler above the text when no cropped image leads the container.
     */
    private lateinit var topBodySpacer : DividerComponent
    private lateinit var bodyTextComponent : TextComponent
    /**
     * Its weight is reset on every populate: 0 when the post has a main image, 1 otherwise, so
     * only a post without an image gets this flexible space.
     */
    private lateinit var bottomBodySpacer: DividerComponent
    /**
     * One composite serves either a cropped image or a video, link or file attachment, and it is
     * placed above or below the body text depending on which.
     */
    private lateinit var mediaAttachmentComposite: MediaAttachmentComposite

    /**
     * Outside detail mode the reactions bar depends on the flag but the action bar is always
     * created. In detail mode exactly one of the reactions bar or the cheer bar is created.
     */
    override fun onSetupComponents() {
        super.onSetupComponents()
        val layoutInflater: LayoutInflater = rootView.layoutInflater

        createAndAddHeaderContainer()
        createAndAddContainer()
        createAndAddFooterContainer()
        createProgressBar()
        createStory()
        createAttributionTitle()

        if (!isDetailMode) {
            topBodySpacer = DividerComponent.spaceDividerFullWeight()
            topBodySpacer.createView(layoutInflater)
        }

        ContainerComponent(ContainerModel()).createView(layoutInflater)

        bodyTextComponent = TextComponent(TextModel()).apply {
            createView(layoutInflater)
        }

        mediaAttachmentComposite = MediaAttachmentComposite(MediaAttachmentModel())

        if (isDetailMode) {
            createSpaceAndLocationText()
            if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.EMOJI_REACTIONS_IN_POSTS_AND_COMMENTS)) {
                createReactionsBar()
            } else {
                createCheerBar()
            }
        } else {
            bottomBodySpacer = DividerComponent.spaceDividerFullWeight()
            bottomBodySpacer.createView(layoutInflater)

            if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.EMOJI_REACTIONS_IN_POSTS_AND_COMMENTS)) {
                createReactionsBar()
            }
            createActionBar()
        }

        createTags()
    }

    override fun onRenderLayout() {
    }

    /**
     * Re-reads cardModel on every call and rebuilds the children, so the card reflects only the
     * current post and nothing left from an earlier one.
     */
    override fun onPopulateView() {
        val cardModel = model.cardModel
        if (postCard.isQuestion) {
            rootView.id = R.id.qa_question_card
        } else {
            rootView.id = R.id.qa_post_card
        }
        // Children are appended further down on every call, so clearing first keeps them from
        // piling up when the view is populated again.
        containerComponent.clearChildren()
        containerComponent.clearBackgroundComponents()
        containerComponent.model.clearFixedHeight()
        footerContainerComponent.clearChildren()

        // Post container
        height = model.height.get(this)
        minimumHeight = model.minimumHeight.get(this)
        // Padding is reset because only a detail card with a background image gets the app bar
        // height as top padding, and that value must not carry over to other posts.
        containerComponent.withTopPadding(0)

        // In detail mode a background image is handed to the feed host and the content is padded
        // below the app bar. In the feed, the container takes a fixed height and the image itself,
        // and tapping it toggles a cheer. Without a background image, a tap opens the post through
        // a debounced handler.
        when (cardModel.hasBackgroundImage) {
            true -> {
                when (isDetailMode) {
                    true -> {
                        containerComponent.withTopPaddingRes(R.dimen.appbar_scrolling_header_height)
                        model.feedHost.setHostBackgroundImage(cardModel.post.mainImageUrl)
                    }
                    false -> {
                        containerComponent.model.setFixedHeight(model.height.get(this))
                            .setBackgroundImageUrl(cardModel.post.mainImageUrl)
                            .setOnClickHandler { cardModel.toggleCheer(this@QuickPostComposite) { } }
                    }
                }

            }
            false -> {
                containerComponent.model.apply {
                    clearBackgroundImageUrl()
                    setOnClickHandler(MNDebouncer().debouncedConsumer { onInnerContainerClicked() })
                }
            }
        }

        containerComponent.setStyle(BOX)

        // DARK leaves the box transparent, THEME uses the space's colour, and LIGHT or any other
        // style falls back to white.
        when (cardModel.contrastStyle) {
            DARK -> {
                containerComponent.model.setTransparentColor()
            }

            THEME -> {
                containerComponent.model.setColorFromSpace(cardModel.contextSpace)
            }

            else -> {
                containerComponent.model.setWhiteColor()
            }
        }

        containerComponent.renderAndPopulate()

        // Only feed cards show processing state: while a video is processing, the body gets an
        // overlay and a progress bar is added. Otherwise the progress bar is removed.
        if (!isDetailMode) {
            toggleBodyOverlay(isVideoProcessing)
            if (isVideoProcessing) {
                addProgressBar()
            } else {
                removeProgressBar()
            }
        }

        addStory()

        addAttributionTitle()

        // isBlank also treats whitespace-only text as empty, so no body text component is
        // configured or added for it.
        val isTextEmpty = cardModel.postText.isBlank()
        if (!isTextEmpty) {
            bodyTextComponent
                .withTopMarginRes(if (isDetailMode) R.dimen.qa_post_body_text_top_margin_detail else R.dimen.qa_post_body_text_top_margin)
                .withDefaultHorizontalMargins()
                .apply {
                    (model as TextModel).apply {
                        setStyleResourceId(R.style.Text_Body)

                        // The text colour follows the same contrast split as the container, and
                        // ifDarkLight picks between the two colours given.
                        val color = when (cardModel.contrastStyle) {
                            DARK -> ifDarkLight(MNColor.white, MNColor.textPrimaryColor)
                            THEME -> cardModel.contextTheme.textOnButtonThemeColor
                            else -> ifDarkLight(MNColor.grey_3, MNColor.textSecondaryColor)
                        }
                        setColor(color)
                        // Feed cards cut the text to three lines with an ellipsis, while detail
                        // cards show every line.
                        setMaxLines(if (isDetailMode) Integer.MAX_VALUE else 3)
                        setWrapContentWidth()
                        setThemeContext(cardModel.contextTheme)
                        setUseEllipsisOverflow(true)
                        // Links take their colour from the theme context only for the LIGHT
                        // contrast style.
                        setHtmlLinkUsingThemeContext(cardModel.contrastStyle == LIGHT)
                        setHtmlText(true)
                        setText(MNString.fromString(cardModel.postText))
                        setOnClickHandler(MNDebouncer().debouncedConsumer { onInnerContainerClicked() })
                        setOnLinkClicked {
                            // A link that YoutubeUtil accepts is rewritten with getYouTubeUrl
                            // before being opened, and any other link opens unchanged.
                            val url = if (YoutubeUtil.isValid(it)) {
                                YoutubeUtil.getYouTubeUrl(it)
                            } else {
                                it
                            }
                            MNLinkManager.openURL(url)
                        }
                    }
                }
        }

        (mediaAttachmentComposite.model as MediaAttachmentModel).setOnClickHandler(null)

        // The click handler is cleared just above so that a cheer handler set for an image does
        // not stay on a later video, link or file attachment.
        when {
            // A cropped image counts as an image attachment only when there is no video. For
            // example, a post with both a cropped image and a video skips this branch and takes
            // the next one.
            cardModel.hasCroppedImage && !cardModel.hasVideoAttachment -> {
                mediaAttachmentComposite
                    .withDefaultHorizontalMargins()
                    .withTopMarginRes(R.dimen.qa_attachment_image_top_margin)
                    .apply {
                        (model as MediaAttachmentModel).apply {
                            setOnClickHandler { cardModel.toggleCheer(this@QuickPostComposite) { } }
                            setAttachment(ImageAttachment.create(this@QuickPostComposite.model.cardModel.mainImageAsAsset).also {
                                it.setAspectRatio(cardModel.post.mainImageAspectRatio)
                            })
                        }
                    }
            }
            // Only a video attachment gets rounded corners. A file attachment also gets a
            // tap-to-download subtitle, and markDirty flags the model so the change is applied.
            cardModel.hasVideoAttachment ||
                cardModel.hasEmbeddedLink ||
                cardModel.hasFileAttachment -> {
                mediaAttachmentComposite
                    .withDefaultHorizontalMargins()
                    .withTopMarginRes(R.dimen.qa_attachment_image_top_margin)
                    .apply {
                        (model as MediaAttachmentModel).apply {
                            setAttachment(cardModel.postAttachment)
                            setHasRoundedCorners(attachment is VideoAttachment)
                            (attachment as? FileAttachment)?.setSubtitle(MNString.fromStringRes(R.string.attachment_tap_to_download))
                            markDirty()
                        }
                    }
            }
        }

        // A cropped image sits above the text. Otherwise feed cards put the spacer there.
        if (cardModel.hasCroppedImage && !cardModel.hasVideoAttachment) {
            containerComponent.addChild(mediaAttachmentComposite)
        } else if (!isDetailMode) {
            containerComponent.addChild(topBodySpacer)
        }

        if (!isTextEmpty) {
            containerComponent.addChild(bodyTextComponent)
        }

        // This condition matches the second attachment branch, so video, link and file attachments
        // are placed below the text. A post with a cropped image and a video therefore shows the
        // video here and no image above.
        if (cardModel.hasVideoAttachment || (!cardModel.hasCroppedImage && (cardModel.hasEmbeddedLink || cardModel.hasFileAttachment))) {
            containerComponent.addChild(mediaAttachmentComposite)
        }

        // Detail cards give the main container the black_alpha0 colour, and feed cards choose its
        // background from the contrast style further down.
        if (isDetailMode) {
            addSpaceAndLocationText()
            if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.EMOJI_REACTIONS_IN_POSTS_AND_COMMENTS)) {
                addReactionsBar(showContrastText = cardModel.hasBackgroundImage)
            } else {
                addCheerBar()
            }
            mainContainerComponent.model.setBackgroundColor(MNColor.black_alpha0)
            mainContainerComponent.model.markDirty()
        } else {
            addTags()
            bottomBodySpacer.model.setWeight(if (cardModel.hasMainImage()) 0f else 1f)
            containerComponent.addChild(bottomBodySpacer)

            if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.EMOJI_REACTIONS_IN_POSTS_AND_COMMENTS)) {
                addReactionsBar(showContrastText = cardModel.hasBackgroundImage)
            }

            when {
                // With a background image the action bar goes inside the image container, and
                // otherwise it goes in the footer below it.
                cardModel.hasBackgroundImage && !isDetailMode -> addActionBar(containerComponent)
                else -> addActionBar(footerContainerComponent)
            }

            when (postCard.contrastStyle) {
                DARK -> mainContainerComponent.model
                    .setBackgroundColor(MNColor.black_alpha0)
                THEME -> mainContainerComponent.model
                    .setBackgroundColor(postCard.contextSpace.theme.buttonColor)
                else -> mainContainerComponent.model
                    .setBackgroundColor(ifDarkLight(MNColor.white, MNColor.semantic_placeholder))
            }
        }

    }

    /**
     * Keeps the title's colour style in step with the card's contrast style. Only THEME also
     * passes the space theme through as the title's theme context.
     */
    override fun onSetupTitle(titleModel: TitleModel) {
        super.onSetupTitle(titleModel)

        when (postCard.contrastStyle) {
            DARK -> titleModel.setColorStyle(TitleColorStyle.DEFAULT_TRANSPARENT)
            THEME -> titleModel.apply {
                setColorStyle(TitleColorStyle.THEME)
                setThemeContext(postCard.contextTheme)
            }
            else -> titleModel.setColorStyle(TitleColorStyle.DEFAULT_LIGHT)
        }
    }
}
