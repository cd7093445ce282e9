package com.syrino.android.ui.views

import android.content.Context
import android.graphics.text.LineBreaker
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.core.widget.TextViewCompat
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.load

/**
 * An icon followed by a text, with a spinner that can stand in for the icon while busy. The text
 * style can be changed and reset to the default one; an override text color survives style
 * changes. Used as a counter too (setCount: the cheer and reply buttons), where 0 shows no text.
 */
open class IconWithTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr)
{
    companion object
    {
        /** Text after the icon, both centered vertically (the default). */
        const val TEXT_POSITION_DEFAULT = 0

        /** Text after the icon, and the pair centered horizontally in the view. */
        const val TEXT_POSITION_CENTERED = 1

        /** Text after the icon, the icon aligned with the first line of a multi-line text. */
        const val TEXT_POSITION_TOP = 2
    }

    private val iconView = ImageView(context)
    private val spinner = SpinnerView(context)
    private val label = CustomTextView(context)
    private var overrideTextColor: MNColor? = null
    private var iconUrl: String? = null

    var text: CharSequence
        get() = label.text
        @JvmName("assignText") set(value) { label.text = value }

    /** The icon as a drawable resource; 0 shows none. */
    @DrawableRes
    var icon: Int = 0
        @JvmName("assignIcon") set(value)
        {
            field = value
            iconUrl = null
            if (value == 0)
            {
                iconView.setImageDrawable(null)
                iconView.visibility = GONE
            }
            else
            {
                iconView.setImageResource(value)
                if (spinner.visibility != VISIBLE) iconView.visibility = VISIBLE
            }
        }

    /** One of the TEXT_POSITION_ values. */
    var textPosition: Int = TEXT_POSITION_DEFAULT
        @JvmName("assignTextPosition") set(value)
        {
            field = value
            gravity = when (value)
            {
                TEXT_POSITION_CENTERED -> Gravity.CENTER
                TEXT_POSITION_TOP -> Gravity.TOP or Gravity.START
                else -> Gravity.CENTER_VERTICAL or Gravity.START
            }
        }

    init
    {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(iconView)
        addView(spinner)
        addView(label)
        spinner.visibility = GONE
        iconView.visibility = GONE
        setIconSize(16)
        setTextIconMargin(dp(8))
        resetTextStyle()
    }

    private fun dp(value: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()

    fun setIcon(@DrawableRes iconRes: Int)
    {
        icon = iconRes
    }

    /** An icon loaded from [url] (e.g. an external event type's icon); blank hides the icon. */
    fun setIcon(url: String)
    {
        if (url.isBlank()) { clearIcon(); return }
        icon = 0
        iconUrl = url
        iconView.visibility = VISIBLE
        iconView.load(url)
    }

    fun clearIcon()
    {
        icon = 0
    }

    fun setIconSize(sizeDp: Int)
    {
        val size = dp(sizeDp)
        iconView.layoutParams = LayoutParams(size, size)
        spinner.setSize(sizeDp)
    }

    fun setIconColor(color: MNColor)
    {
        ImageViewCompat.setImageTintList(iconView, android.content.res.ColorStateList.valueOf(color.get(context)))
    }

    fun setIconColorRes(@ColorRes colorRes: Int)
    {
        ImageViewCompat.setImageTintList(iconView, android.content.res.ColorStateList.valueOf(ContextCompat.getColor(context, colorRes)))
    }

    /** Shows the icon in its own colors again (a multi-colored brand icon). */
    fun clearIconColor()
    {
        ImageViewCompat.setImageTintList(iconView, null)
    }

    /** Paints the icon and the text in one color. */
    fun setColor(color: MNColor)
    {
        setIconColor(color)
        setOverrideTextColor(color)
    }

    fun setColorRes(@ColorRes colorRes: Int) = setColor(MNColor.fromColorRes(colorRes))

    /** Property forms of setIconSize / setTextStyle / setTextMaxLines (first-commit Kotlin callers assign them). */
    var iconSize: Int = 16
        @JvmName("assignIconSize") set(value) { field = value; setIconSize(value) }
    @StyleRes
    var textStyle: Int = R.style.Text_Paragraph_Primary
        @JvmName("assignTextStyle") set(value) { field = value; setTextStyle(value) }
    var textMaxLines: Int = Int.MAX_VALUE
        @JvmName("assignTextMaxLines") set(value) { field = value; setTextMaxLines(value) }

    /** Space between the icon and the text, in pixels. */
    fun setTextIconMargin(marginPx: Int)
    {
        label.setPaddingRelative(marginPx, 0, 0, 0)
    }

    fun setTextIconMarginRes(@DimenRes marginRes: Int)
    {
        setTextIconMargin(resources.getDimensionPixelSize(marginRes))
    }

    fun setText(text: CharSequence)
    {
        label.text = text
    }

    fun setText(text: MNString)
    {
        label.text = text.get(context)
    }

    fun setText(@StringRes textRes: Int)
    {
        label.setText(textRes)
    }

    /** A counter: the number, or no text at all for 0. */
    fun setCount(count: Int)
    {
        label.text = if (count > 0) count.toString() else ""
    }

    fun setTextMaxLines(maxLines: Int)
    {
        label.maxLines = maxLines
    }

    fun setTextPosition(position: Int)
    {
        textPosition = position
    }

    fun setTextSizeRes(@DimenRes sizeRes: Int)
    {
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(sizeRes))
    }

    /** Balanced line breaks, so a two-line text splits into lines of similar length. */
    fun setBreakStrategyBalanced()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        {
            label.breakStrategy = LineBreaker.BREAK_STRATEGY_BALANCED
        }
    }

    /** Shrinks the text to fit the available width (uniform autosizing), or turns that off. */
    fun enableAutosizing(enabled: Boolean)
    {
        TextViewCompat.setAutoSizeTextTypeWithDefaults(
            label,
            if (enabled) TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM else TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE
        )
    }

    fun setTextStyle(@StyleRes style: Int)
    {
        label.setTextAppearance(style)
        overrideTextColor?.let { label.setTextColor(it) }
    }

    fun resetTextStyle()
    {
        overrideTextColor = null
        label.setTextAppearance(R.style.Text_Paragraph_Primary)
    }

    fun setOverrideTextColor(color: MNColor)
    {
        overrideTextColor = color
        label.setTextColor(color)
    }

    fun setOverrideTextColorRes(@ColorRes colorRes: Int)
    {
        setOverrideTextColor(MNColor.fromColorRes(colorRes))
    }

    fun showSpinner()
    {
        iconView.visibility = GONE
        spinner.visibility = VISIBLE
    }

    fun hideSpinner()
    {
        spinner.visibility = GONE
        iconView.visibility = if (icon != 0 || iconUrl != null) VISIBLE else GONE
    }
}
