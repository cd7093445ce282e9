/*
 * Shows the action row under a comment: cheer and reply buttons, the cheer icon and label, a
 * timestamp, an options icon and a busy spinner. State lives in private fields, and each public
 * setter stores one field and then calls updateViews, which redraws every view from all the
 * fields. Because of this, setters can be chained in any order and the latest values win.
 * setFromComment fills every field from a Comment, and clicks are forwarded to nullable MNConsumer
 * listeners that receive this view.
 */
package com.syrino.android.features.detail.comments.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNResult
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.visible
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.ui.views.CustomTextView
import com.syrino.android.ui.views.IconView
import com.syrino.android.ui.views.IconWithTextView
import com.syrino.android.ui.views.SpinnerView

class CommentActionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
        LinearLayout(context, attrs, defStyleAttr) {
    //region Fields
    private var cheerFilled = false
    private var cheerCount = 0

    private var replyFilled = false
    private var replyCount = 0

    private var contrastStyle = ContrastStyle.LIGHT
    /**
     * Taken from the current network at construction and replaced by the comment card's theme in
     * setFromComment; only updateViews and the colour helpers read it.
     */
    private var themeData = Network.current().theme

    private var depth = 0
    private var busy = false
    private var timestamp = ""
    //endregion Fields

    //region Views
    private val cheerButton: IconWithTextView
    private val cheerIcon: ImageView
    private val cheerLabel: CustomTextView
    private val replyButton: IconWithTextView
    private val busySpinner: SpinnerView
    private val timestampText: CustomTextView
    private val optionsIcon: IconView
    //endregion Views

    //region Setup
    private fun updateViews() {
        // The flag is read from Network.current() on every redraw rather than from themeData, so
        // it follows the current network even after setFromComment swaps the theme.
        val isHeartEnabled =
            Network.current()
                .isFeatureFlagEnabled(TransitionalFeatureFlag.EMOJI_REACTIONS_IN_POSTS_AND_COMMENTS)

        with(cheerButton) {
            // With the flag on, the cheer button ignores cheerCount and cheerFilled and always
            // shows count 0, one fixed icon and the unfillable colour.
            if (isHeartEnabled) {
                setCount(0)
                setIcon(2131231135)
                setColor(getUnfillableButtonColor())
            } else {
                setCount(cheerCount)
                setIcon(if (cheerFilled) 2131231031 else 2131231029)
                setColor(getIconColor(cheerFilled))
            }
        }

        with(replyButton) {
            setCount(replyCount)
            setIcon(if (replyFilled) 2131231079 else 2131231077)
            setColor(getIconColor(replyFilled))
        }

        timestampText.text = timestamp

        // A single tonal colour id drives the cheer icon, cheer label, timestamp and options icon,
        // whereas the buttons take MNColor values from the helpers. For example, THEME with a
        // light button colour gives all four views 2131099695.
        val tonalColor = when (contrastStyle) {
            ContrastStyle.DARK -> ifDarkLight(2131100694, 2131100642)
            ContrastStyle.THEME -> if (themeData.isButtonColorLight) 2131099695 else 2131100701
            else -> ifDarkLight(2131099889, 2131100642)
        }
        ColorPainter.paint(cheerIcon, tonalColor)
        cheerLabel.setTextColorRes(tonalColor)
        timestampText.setTextColorRes(tonalColor)
        ColorPainter.paint(optionsIcon, tonalColor)

        // Only show the reply view for top level comments that have replies
        replyButton.visible(depth == 0 && replyCount > 0)

        // Busy only toggles the spinner; no other view in the row is hidden while busy.
        busySpinner.visible(busy)
    }
    //endregion Setup

    //region Helpers
    private fun getIconColor(isFilled: Boolean): MNColor = when (contrastStyle) {
        ContrastStyle.DARK -> ifDarkLight(
            MNColor.white,
            MNColor.semantic_placeholder
        )
        ContrastStyle.THEME -> themeData.textOnButtonColor
        else -> if (isFilled) {
            themeData.linkColor
        } else {
            ifDarkLight(MNColor.grey_3, MNColor.semantic_placeholder)
        }
    }

    /**
     * Gives the same result as getIconColor(false) and is used when the reactions flag fixes the
     * cheer button in its unfilled look.
     */
    private fun getUnfillableButtonColor() = when (contrastStyle) {
        ContrastStyle.DARK -> ifDarkLight(
            MNColor.white,
            MNColor.semantic_placeholder
        )
        ContrastStyle.THEME -> themeData.textOnButtonColor
        else -> ifDarkLight(MNColor.grey_3, MNColor.semantic_placeholder)
    }
    //endregion Helpers

    //region Lifecycle
    init {
        // Inflates with this view as the root, so the children attach to this LinearLayout and
        // findViewById on the result finds them.
        val view = LayoutInflater.from(context).inflate(2131558451, this)

        cheerButton = view.findViewById(R.id.cheer_button)
        replyButton = view.findViewById(R.id.reply_button)
        cheerIcon = view.findViewById(R.id.cheer_icon)
        cheerLabel = view.findViewById(R.id.cheer_label)
        busySpinner = view.findViewById(R.id.busy_spinner)
        timestampText = view.findViewById(R.id.timestamp_text)
        optionsIcon = view.findViewById(R.id.options_icon)

        // These lambdas read the listener properties at click time, not at binding time. The
        // properties are declared after this block and start as null, so handlers set later still
        // take effect.
        cheerButton.setOnClickListener { onCheerIconClickListener?.accept(this) }
        replyButton.setOnClickListener { onReplyIconClickListener?.accept(this) }
        cheerIcon.setOnClickListener { onReplyClickListener?.accept(this) }
        cheerLabel.setOnClickListener { onReplyClickListener?.accept(this) }
        optionsIcon.setOnClickListener { onOptionsClickListener?.accept(this) }
    }
    //endregion Lifecycle

    //region Properties
    var onCheerIconClickListener: MNConsumer<CommentActionView>? = null
    /**
     * Returns this so the setup calls can be chained.
     */
    fun setOnCheerIconClickListener(handler: MNConsumer<CommentActionView>): CommentActionView {
        onCheerIconClickListener = handler
        return this
    }

    var onReplyIconClickListener: MNConsumer<CommentActionView>? = null
    fun setOnReplyIconClickListener(handler: MNConsumer<CommentActionView>): CommentActionView {
        onReplyIconClickListener = handler
        return this
    }

    var onReplyClickListener: MNConsumer<CommentActionView>? = null
    fun setOnReplyClickListener(handler: MNConsumer<CommentActionView>): CommentActionView {
        onReplyClickListener = handler
        return this
    }

    var onOptionsClickListener: MNConsumer<CommentActionView>? = null
    fun setOnOptionsClickListener(handler: MNConsumer<CommentActionView>): CommentActionView {
        onOptionsClickListener = handler
        return this
    }

    /**
     * The setter is renamed on the JVM because the generated setter and setInterceptClickListener
     * below would otherwise share one JVM signature.
     */
    var interceptClickListener: MNResult<Boolean>? = null
        @JvmName("assignInterceptClickListener") set
    fun setInterceptClickListener(interceptClickListener: MNResult<Boolean>?) {
        this.interceptClickListener = interceptClickListener
    }

    @Suppress("unused")
    fun toggleCheerFill(filled: Boolean): CommentActionView {
        cheerFilled = filled
        updateViews()
        return this
    }

    fun setContrastStyle(value: ContrastStyle): CommentActionView {
        contrastStyle = value
        updateViews()
        return this
    }

    @Suppress("unused")
    fun setCheerCount(count: Int): CommentActionView {
        cheerCount = count
        updateViews()
        return this
    }

    @Suppress("unused")
    fun toggleReplyFill(filled: Boolean): CommentActionView {
        replyFilled = filled
        updateViews()
        return this
    }

    @Suppress("unused")
    fun setReplyCount(count: Int): CommentActionView {
        replyCount = count
        updateViews()
        return this
    }

    fun setDepth(value: Int): CommentActionView {
        depth = value
        updateViews()
        return this
    }

    fun setTimestamp(text: String): CommentActionView {
        timestamp = text
        updateViews()
        return this
    }

    @Suppress("unused")
    fun toggleBusy(flag: Boolean): CommentActionView {
        busy = flag
        updateViews()
        return this
    }
    //endregion Properties

    //region Setters
    fun setFromComment(comment: Comment): CommentActionView {
        // themeData is assigned without a redraw and must come before setContrastStyle, whose
        // updateViews is the first to use it. Each of the seven setter calls that follow redraws
        // the whole row, and the last one leaves every view matching the comment.
        themeData = comment.card.contextTheme
        setContrastStyle(comment.card.contrastStyle)
        setDepth(comment.depth)

        setCheerCount(comment.cheerCount)
        toggleCheerFill(comment.hasUserCheered)

        setReplyCount(comment.replyCount)
        toggleReplyFill(comment.hasUserReplied)

        // The relative time string is computed once here, so it stays the same until
        // setFromComment or setTimestamp is called again.
        setTimestamp(comment.getCreatedAtRelative(context))
        return this
    }
    //endregion Setters
}
