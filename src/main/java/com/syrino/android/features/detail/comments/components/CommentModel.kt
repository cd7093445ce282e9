/*
 * Holds the data and callbacks for one comment row: the Comment shown, an overlay color, a
 * highlight flag and an optional action-bar intercept handler. Each setOn method stores one
 * listener and returns the model for chaining. Each signal method passes the matching listener and
 * this model to MNCallback.safeInvoke. CommentComponent calls the signal methods from its click
 * handlers.
 */
package com.syrino.android.features.detail.comments.components

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNResult
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.reactions.data.EmojiReactionData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

class CommentModel :
    BaseComponentModel<CommentModel>()
{
    /**
     * Every listener starts as null; the signal methods hand the current value, null included, to
     * safeInvoke.
     */
    private var attributionClickListener: MNConsumer<CommentModel>? = null
    private var cheerIconClickListener: MNConsumer<CommentModel>? = null
    private var replyIconClickListener: MNConsumer<CommentModel>? = null
    private var replyClickListener: MNConsumer<CommentModel>? = null
    private var optionsClickListener: MNConsumer<CommentModel>? = null

    private var mediaClickListener: MNConsumer<CommentModel>? = null

    /**
     * Only toggleHighlight can change this flag; the component clears it when its glow animation
     * finishes.
     */
    var animateHighlight = false
        private set
    /**
     * The component hands this to the action bar only while the comment's video is not processing.
     */
    var onActionBarClickHandler: MNResult<Boolean>? = null
    /**
     * Defaults to Comment.empty(), so the property is never null before a real comment is
     * assigned.
     */
    var comment: Comment = Comment.empty()
    /**
     * The dark or light choice is made once, when the model is constructed.
     */
    var overlayColor: MNColor = ifDarkLight(MNColor.white_alpha40, MNColor.semantic_placeholder)
    /**
     * Reads through to the current comment on every access, so it changes whenever comment is
     * reassigned.
     */
    val reactions: List<EmojiReactionData>
        get() = comment.reactions

    fun setOnAttributionClickListener(handler: MNConsumer<CommentModel>): CommentModel
    {
        attributionClickListener = handler
        return this
    }

    fun setOnCheerIconClickListener(handler: MNConsumer<CommentModel>): CommentModel
    {
        cheerIconClickListener = handler
        return this
    }

    fun setOnMediaClickListener(handler: MNConsumer<CommentModel>): CommentModel
    {
        mediaClickListener = handler
        return this
    }

    fun setOnOptionsClickListener(handler: MNConsumer<CommentModel>): CommentModel
    {
        optionsClickListener = handler
        return this
    }

    fun setOnReplyClickListener(handler: MNConsumer<CommentModel>): CommentModel
    {
        replyClickListener = handler
        return this
    }

    fun setOnReplyIconClickListener(handler: MNConsumer<CommentModel>): CommentModel
    {
        replyIconClickListener = handler
        return this
    }

    fun signalAttributionClick()
    {
        MNCallback.safeInvoke(attributionClickListener, this)
    }

    fun signalCheerIconClick()
    {
        MNCallback.safeInvoke(cheerIconClickListener, this)
    }

    fun signalMediaClick()
    {
        MNCallback.safeInvoke(mediaClickListener, this)
    }

    fun signalOptionsClick()
    {
        MNCallback.safeInvoke(optionsClickListener, this)
    }

    fun signalReplyClick()
    {
        MNCallback.safeInvoke(replyClickListener, this)
    }

    fun signalReplyIconClick()
    {
        MNCallback.safeInvoke(replyIconClickListener, this)
    }

    fun toggleHighlight(animate: Boolean) = apply {
        animateHighlight = animate
    }
}
