package com.syrino.android.ui.views

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString

/**
 * An icon followed by a text, with a spinner that can stand in for the icon while busy. The text
 * style can be changed and reset to the default one.
 */
open class IconWithTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr)
{
    val icon = ImageView(context)
    private val spinner = SpinnerView(context)
    private val label = CustomTextView(context)
    private var overrideTextColor: MNColor? = null

    var text: CharSequence
        get() = label.text
        set(value) { label.text = value }

    init
    {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(icon)
        addView(spinner)
        addView(label)
        spinner.visibility = GONE
        setIconSize(16)
        setTextIconMargin(dp(8))
        resetTextStyle()
    }

    private fun dp(value: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()

    fun setIcon(@DrawableRes iconRes: Int)
    {
        icon.setImageResource(iconRes)
    }

    fun setIconSize(sizeDp: Int)
    {
        val size = dp(sizeDp)
        icon.layoutParams = LayoutParams(size, size)
        spinner.setSize(sizeDp)
    }

    /** Space between the icon and the text, in pixels. */
    fun setTextIconMargin(marginPx: Int)
    {
        label.setPaddingRelative(marginPx, 0, 0, 0)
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

    fun showSpinner()
    {
        icon.visibility = GONE
        spinner.visibility = VISIBLE
    }

    fun hideSpinner()
    {
        spinner.visibility = GONE
        icon.visibility = VISIBLE
    }
}
