/*
 * Builds a rounded pill from three children laid out in a row: the title, then the icon, then the
 * spinner. The icon and spinner start hidden and appear only through setRightIcon and
 * toggleSpinner. A style sets the background, the title and icon color, and a spinner color that
 * contrasts with the background.
 */
package com.syrino.android.ui.views

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.syrino.android.R

/**
 * A small pill that floats over a list (a "new messages" badge): a title, an optional right
 * icon and a busy spinner, in a light or dark style.
 */
open class StickyToastView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr)
{
    /**
     * DEFAULT and LIGHT use the same white-on-black colors, and DEFAULT_INVERTED and DARK both use
     * black-on-white, so each pair looks the same.
     */
    enum class Style(val backgroundColorRes: Int, val textColorRes: Int)
    {
        DEFAULT(R.color.white, R.color.black),
        DEFAULT_INVERTED(R.color.black, R.color.white),
        LIGHT(R.color.white, R.color.black),
        DARK(R.color.black, R.color.white),
    }

    private val titleView = CustomTextView(context)
    private val iconView = ImageView(context)
    private val spinnerView = SpinnerView(context)

    init
    {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // 12dp is converted to pixels; the sides get all of it and the top and bottom get half. At
        // density 2, that is 24px on the sides and 12px above and below.
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, resources.displayMetrics).toInt()
        setPadding(padding, padding / 2, padding, padding / 2)
        addView(titleView)
        addView(iconView)
        addView(spinnerView)
        iconView.visibility = GONE
        spinnerView.visibility = GONE
        setStyle(Style.DEFAULT)
    }

    /** Property form of setStyle / setTitle, for callers that assign inside apply {}. */
    var style: Style = Style.DEFAULT
        /**
         * Without the JvmName, this setter's JVM name would clash with the setStyle function.
         * Calling setStyle directly does not update this property, so it holds only values
         * assigned here.
         */
        @JvmName("assignStyle") set(value)
        {
            field = value
            setStyle(value)
        }

    var title: CharSequence
        get() = titleView.text
        @JvmName("assignTitle") set(value)
        {
            setTitle(value)
        }

    fun setStyle(style: Style)
    {
        background = GradientDrawable().apply {
            // A radius far above half the pill's height rounds both short ends fully.
            cornerRadius = 1000f
            setColor(ContextCompat.getColor(context, style.backgroundColorRes))
        }
        val textColor = ContextCompat.getColor(context, style.textColorRes)
        titleView.setTextColor(textColor)
        iconView.setColorFilter(textColor)
        // Only DEFAULT and LIGHT have a white background, so they get the dark spinner; the other
        // two get the light one.
        spinnerView.setColor(if (style == Style.DEFAULT || style == Style.LIGHT) SpinnerView.Color.DARK else SpinnerView.Color.LIGHT)
    }

    fun setTitle(title: CharSequence)
    {
        titleView.text = title
    }

    fun setRightIcon(@DrawableRes iconRes: Int)
    {
        iconView.setImageResource(iconRes)
        iconView.visibility = VISIBLE
    }

    fun clearRightIcon()
    {
        iconView.setImageDrawable(null)
        // GONE keeps the emptied icon from holding space at the end of the pill.
        iconView.visibility = GONE
    }

    fun toggleSpinner(show: Boolean)
    {
        spinnerView.visibility = if (show) VISIBLE else GONE
    }
}
