/*
 * Renders one comment row: an attribution header, HTML text, an optional media attachment, an
 * action bar, a reactions bar, and a progress bar with an overlay while the comment's video is
 * processing. onInitializeLayout binds the child components to their sub-views once and wires
 * their clicks to the CommentModel signal methods. It also subscribes to the app event bus so
 * reactions refresh on each event. onPopulateView pushes the comment's data into the children and
 * marks them dirty. onRenderLayout sets the id, margins, background and text colors from whether
 * the comment is a parent and from its card's contrast style. Current-user reactions come from
 * UserReactionsRepository by comment id, not from the model.
 */
package com.syrino.android.features.detail.comments.components

import com.syrino.android.app.utils.LinkUtil
import com.syrino.android.features.media.data.LinkInfo
import android.graphics.drawable.ColorDrawable
import android.view.View

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.constants.TargetableType
import com.syrino.android.databinding.ComponentCommentBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.iff
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.setBackgroundColor
import com.syrino.android.extensions.setMargins
import com.syrino.android.extensions.setMarginsRes
import com.syrino.android.extensions.visible
import com.syrino.android.features.content.shared.AttributionComponent
import com.syrino.android.features.content.shared.AttributionModel
import com.syrino.android.features.media.attachments.MediaAttachmentComposite
import com.syrino.android.features.media.attachments.MediaAttachmentModel
import com.syrino.android.features.media.attachments.image.ImageAttachment
import com.syrino.android.features.media.attachments.video.VideoAttachment
import com.syrino.android.features.media.attachments.video.styles.CommentVideoAttachmentComponentStyle
import com.syrino.android.features.media.progress.ProgressBarComponent
import com.syrino.android.features.media.progress.ProgressBarModel
import com.syrino.android.features.reactions.components.ReactionsBarComponentWrapper
import com.syrino.android.features.reactions.data.CurrentUserEmojiReactionData
import com.syrino.android.features.reactions.data.EmojiReactionData
import com.syrino.android.features.reactions.data.UserReactionsRepository
import com.syrino.android.features.reactions.models.ReactionsBarWrapperModel
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.utils.AnimationHelper

class CommentComponent(model: CommentModel) :
    BaseComponent<CommentComponent, CommentModel>(model)
{
    private val binding: ComponentCommentBinding by AutoComponentViewBinding(this) { ComponentCommentBinding.bind(rootView) }
    private val attributionComponent = AttributionComponent(AttributionModel())
    /**
     * Any video attachment in this row uses the comment-specific video style.
     */
    private val attachmentComposite: MediaAttachmentComposite = MediaAttachmentComposite(MediaAttachmentModel())
        .apply { setVideoAttachmentComponentStyle(CommentVideoAttachmentComponentStyle()) }
    private val progressBar = ProgressBarComponent(ProgressBarModel())
        .apply { withPaddingRes(R.dimen.horizontal_margin) }
    private val reactionsBar = ReactionsBarComponentWrapper(ReactionsBarWrapperModel())

    override fun getLayoutResource() = R.layout.component_comment

    /**
     * The listeners set here read model and model.comment only when they fire, so they reflect
     * whatever comment is current at click time rather than the one present during setup.
     */
    override fun onInitializeLayout(view: View)
    {
        progressBar.attachRootView(binding.progressBar.root)
        reactionsBar.attachRootView(binding.reactionsBar.root)
        val reactionsModel = reactionsBar.model
        reactionsModel.setOnReactionClick(app.comment.CommentReactionSelectCallback(this, 0))
        reactionsModel.setOnReactionLongClick(app.comment.CommentReactionSelectCallback(this, 1))
        // Loads the current user's reactions for this comment into a mutable list and passes it,
        // together with the model, to the callback built for the emoji picker.
        reactionsModel.setOnAddReactionClicked {
            val reactions = UserReactionsRepository.getReactionsByTypeAndId(TargetableType.COMMENT, model.comment.id).toMutableList()
            @Suppress("UNCHECKED_CAST")
            val onPicked = app.bindings.MultiActionLambda(model, reactions, 4, this) as (String) -> Unit
            com.syrino.android.features.reactions.screens.EmojiPickerDialog(onPicked).show()
        }
        attributionComponent.attachRootView(binding.commentAttribution.root)
        attributionComponent.model.setOnAvatarAndTitleClickListener { model.signalAttributionClick() }
        attachmentComposite.attachRootView(binding.attachmentPreviewLayout.root)
        attachmentComposite.model.apply {
            setThemeContext(themeContext)
            setSize(1)
            markDirty()
        }

        val actionBar = binding.commentAction
        actionBar.setOnCheerIconClickListener { model.signalCheerIconClick() }
        actionBar.setOnReplyIconClickListener { model.signalReplyIconClick() }
        actionBar.setOnReplyClickListener { model.signalReplyClick() }
        actionBar.setOnOptionsClickListener { model.signalOptionsClick() }
        binding.commentText.setOnLinkClickedListener { url -> openUrl(url) }

        // Every event from the bus triggers a refresh, whatever its content. The refresh uses the
        // model's reactions and the repository's current-user reactions, and collection goes
        // through collectOnLifecycle.
        collectOnLifecycle(MBApplication.eventBus.subscribe()) {
            refreshReactions(
                model.reactions,
                UserReactionsRepository.getReactionsByTypeAndId(TargetableType.COMMENT, model.comment.id)
            )
        }
    }

    override fun onPopulateView()
    {
        // While the video is processing, a translucent overlay covers the whole row as its
        // foreground; otherwise the foreground is set to null.
        rootView.foreground = iff(model.comment.isVideoProcessing, ColorDrawable(model.overlayColor.get(this)), null)
        val progressModel = progressBar.model
        progressModel.toggleVisible(model.comment.isVideoProcessing)
        // Pairs a 300 interval with a handler that re-reads isVideoProcessing and marks the
        // progress model dirty. This keeps the bar's visibility following the flag between
        // populate calls.
        progressModel.setTickHandler(300L to {
            progressModel.toggleVisible(model.comment.isVideoProcessing)
            progressModel.markDirty()
        })
        progressModel.markDirty()
        attributionComponent.model.updateFromComment(model.comment).markDirty()
        binding.commentText.visible(model.comment.hasText)
        // A comment without text gets an empty string, so no earlier HTML stays in the view.
        when
        {
            model.comment.hasText -> binding.commentText.setTextAsHtml(model.comment.text)
            else                  -> binding.commentText.text = ""
        }
        // The attachment area is gone unless the comment has an attachment, but renderAndPopulate
        // below runs in both cases.
        attachmentComposite.model.toggleGone(model.comment.hasAttachment.not())

        if (model.comment.hasAttachment)
        {
            val attachmentModel = attachmentComposite.model
            attachmentModel.setAttachment(model.comment.toAttachment())
            // Only video attachments get rounded corners. Only image attachments route clicks to
            // signalMediaClick; any other type has its click handler removed.
            attachmentModel.setHasRoundedCorners(attachmentModel.attachment is VideoAttachment)
            if (attachmentModel.attachment is ImageAttachment)
            {
                attachmentModel.setOnClickHandler { model.signalMediaClick() }
            }
            else
            {
                attachmentModel.setOnClickHandler(null)
            }
            attachmentModel.markDirty()
        }
        attachmentComposite.renderAndPopulate()

        // takeIf yields null while the video is processing, so the model's intercept handler is
        // passed only once processing is done.
        binding.commentAction.setInterceptClickListener(model.onActionBarClickHandler.takeIf { model.comment.isVideoProcessing.not() })
        binding.commentAction.setFromComment(model.comment)
        val reactionsModel = reactionsBar.model
        reactionsModel.setReactions(model.reactions)
        reactionsModel.setCurrentUserReactions(UserReactionsRepository.getReactionsByTypeAndId(TargetableType.COMMENT, model.comment.id))
        reactionsBar.renderAndPopulate()

        // The left bar is made fully visible and popGlow is given the network's link color, a
        // dark/light resting color and two durations. The completion callback clears
        // animateHighlight, so a later populate does not replay the glow.
        if (model.animateHighlight)
        {
            val flashColor = Network.current().theme.linkColor.get(this)
            binding.leftBar.alpha = 1f
            AnimationHelper.popGlow(
                binding.leftBar,
                flashColor, resolveColor(ifDarkLight(2131099893, R.color.blackCoral)),
                1000L, 4000L
            ) { model.toggleHighlight(false) }
        }
    }

    /**
     * Parent comments get the commentSection id, no horizontal root margins, popover-sized content
     * margins and a hidden left bar. Replies get the comment id, inset margins and a visible left
     * bar whose color depends on the card's contrast style; the THEME style picks by
     * isButtonColorLight.
     */
    override fun onRenderLayout()
    {
        when
        {
            model.comment.isParent ->
            {
                binding.root.id = R.id.commentSection
                binding.root.setMargins(left = 0, right = 0)
                binding.commentContent
                    .setMarginsRes(R.dimen.popover_margin)
                binding.leftBar.apply {
                    alpha = 0f
                    setMarginsRes(left = 2131167033, right = R.dimen.marginHalf)
                }
            }
            else              ->
            {
                binding.root.id = R.id.comment
                binding.root.setMarginsRes(left = R.dimen.vertical_margin, right = 2131167033)
                binding.commentContent
                    .setMarginsRes(2131167033)
                binding.leftBar.apply {
                    setBackgroundColor(
                        resolveColor(
                            when (model.comment.card.contrastStyle)
                            {
                                ContrastStyle.DARK  -> ifDarkLight(2131099690, R.color.blackCoral)
                                ContrastStyle.THEME -> when
                                {
                                    themeContext.isButtonColorLight -> 2131099690
                                    else                            -> 2131100698
                                }
                                else                -> ifDarkLight(2131099893, R.color.blackCoral)
                            }
                        )
                    )
                    alpha = 1f
                    setMarginsRes(left = R.dimen.horizontal_margin, right = R.dimen.horizontal_margin)
                }
            }
        }

        val card = model.comment.card
        // Only the original poster's comments get a tint derived from the card's non-fillable
        // items color; all other comments use fully transparent black.
        val background = when
        {
            model.comment.isOriginalPoster -> card.nonFillableItemsColor.toLightBackgroundTransparency()
            else                           -> MNColor.black_alpha0
        }

        binding.root.apply {
            when
            {
                // Parents take the color directly. Replies first get the bg_comment drawable, and
                // then that drawable is painted with the color.
                model.comment.isParent -> setBackgroundColor(background)
                else                   ->
                {
                    // Apply Shape
                    setBackgroundResource(R.drawable.bg_comment)
                    ColorPainter.paintBackground(this, background)
                }
            }
        }

        // Text color follows the card's contrast style. Only the default case lets links use the
        // theme context; DARK and THEME turn theme link coloring off.
        when (model.comment.card.contrastStyle)
        {
            ContrastStyle.DARK  -> binding.commentText.apply {
                setTextColorRes(ifDarkLight(R.color.white, R.color.blackCoral))
                useThemeForLinks(false)
            }
            ContrastStyle.THEME -> binding.commentText.apply {
                setTextColor(themeContext.textOnButtonColor)
                useThemeForLinks(false)
            }
            else                -> binding.commentText.apply {
                setTextColorRes(ifDarkLight(R.color.blackSlate80, R.color.blackCoral))
                useThemeForLinks(model.themeContext)
            }
        }
        progressBar.model.progressColor = themeContext.linkColor
    }

    /**
     * Called from the event-bus subscription. It only updates the reactions model and marks it
     * dirty, without calling renderAndPopulate.
     */
    fun refreshReactions(
        reactions: List<EmojiReactionData>,
        currentUserReactions: List<CurrentUserEmojiReactionData>,
    )
    {
        reactionsBar.model.setReactions(reactions)
        reactionsBar.model.setCurrentUserReactions(currentUserReactions)
        reactionsBar.model.markDirty()
    }

    /**
     * Busy state is shown only on the action bar.
     */
    override fun onShowSpinner(busy: Boolean)
    {
        binding.commentAction.toggleBusy(busy)
    }

    /** A tapped link in the comment's text opens in an in-app browser tab. */
    fun openUrl(link: LinkInfo) = LinkUtil.openInWebOrCCT(link.url, true)
}
