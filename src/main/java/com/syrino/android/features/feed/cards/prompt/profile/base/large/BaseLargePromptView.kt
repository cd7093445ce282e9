/*
 * Builds, in code, a centred vertical column that holds, in order, an icon, a title, a subtitle, a
 * free slot and two action buttons, and places it inside this FrameLayout. The column fills the
 * frame's width. Subclasses reuse the protected views and fill them through showTexts and
 * bindAction.
 */
package com.syrino.android.features.feed.cards.prompt.profile.base.large

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.extensions.visible
import com.syrino.android.ui.views.CustomTextView

/**
 * Shared frame of the large prompt card views: a centred column with an icon, a title, a subtitle,
 * a free slot ([extraLayout]) and up to two actions, built in code. The width is the list
 * item's: the card is its set's only one.
 */
abstract class BaseLargePromptView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    protected val iconView = ImageView(context)
    protected val titleView = CustomTextView(context).apply {
        gravity = Gravity.CENTER_HORIZONTAL
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
    }
    protected val subtitleView = CustomTextView(context).apply {
        gravity = Gravity.CENTER_HORIZONTAL
        setTextColorRes(R.color.textSecondaryColor)
    }
    /**
     * Children that subclasses add here are stacked between the subtitle and the primary button,
     * and are centred horizontally.
     */
    protected val extraLayout = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
    }
    protected val primaryButton = CustomTextView(context).apply { gravity = Gravity.CENTER }
    protected val secondaryButton = CustomTextView(context).apply { gravity = Gravity.CENTER }

    init {
        val padding = dp(16)
        val column = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(padding, padding, padding, padding)
            addView(iconView, LinearLayout.LayoutParams(dp(48), dp(48)).apply { bottomMargin = dp(8) })
            addView(titleView, wrapWidth())
            addView(subtitleView, wrapWidth())
            addView(extraLayout, wrapWidth())
            addView(primaryButton, wrapWidth().apply { topMargin = dp(12) })
            addView(secondaryButton, wrapWidth().apply { topMargin = dp(8) })
        }
        // The column matches the frame's width and wraps its own height.
        addView(column, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    protected fun showTexts(title: MNString, subtitle: MNString) {
        titleView.setText(title)
        // The subtitle is resolved to text once, so the same value both fills the view and decides
        // its visibility: a blank subtitle hides the view, while the title is always shown.
        val subtitleText = subtitle.get(context)
        subtitleView.text = subtitleText
        subtitleView.visible(subtitleText.isNotBlank())
    }

    /** Shows [action] on [button], or hides the button for null. */
    protected fun bindAction(button: CustomTextView, action: ActionWithTitle?) {
        // Visibility is set before the null return, so rebinding a button with null hides a button
        // that was shown by an earlier binding.
        button.visible(action != null)
        if (action == null) return
        button.setText(action.title)
        button.isEnabled = action.isEnabled
        // Each binding replaces the previous click listener, so a rebound button never runs an
        // older action.
        button.setOnClickListener { action.action.run() }
    }

    /**
     * Scales by the display density and truncates the result, so at density 1.5, dp(13) gives 19.5
     * and becomes 19 px.
     */
    protected fun dp(value: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()

    /**
     * Returns a new LayoutParams on each call, so a margin set on one child does not carry over to
     * another.
     */
    private fun wrapWidth() =
        LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
}
