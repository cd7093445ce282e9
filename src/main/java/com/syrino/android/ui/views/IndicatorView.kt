package com.syrino.android.ui.views

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData

/**
 * An activity mark drawn as a circle: style 0 is a plain dot, style 1 a pill with the count (a
 * bullet is a style-1 mark without a number). The dot is filled with the inner color style's color
 * (the theme's button color for the default style 0), may carry a ring ("layout" color and
 * padding) and a centered symbol (the blocked or disabled marks on an avatar). size 0 is the
 * regular size; larger values step the dot down (3 is the smallest).
 *
 * Inner and outer color styles: 0 theme button color, 1 white, 2 black, 3 grey, 4 success green,
 * 5 warning red, 6 caution, 7 inverted fill, 8 secondary fill.
 */
open class IndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr)
{
    var style = 0
        @JvmName("assignStyle") set(value)
        {
            field = value
            refresh()
        }

    private var themeColor = Color.RED
    @ColorInt
    private var layoutColor: Int = Color.TRANSPARENT
    private var layoutColorFromStyle = false
    private var layoutPadding: Int = 0
    private var symbol: Drawable? = null
    private var isBullet = false

    var count: Int = 0
        @JvmName("assignCount") set(value)
        {
            field = value
            isBullet = false
            refresh()
        }

    var size: Int = 0
        @JvmName("assignSize") set(value)
        {
            field = value
            refresh()
        }

    /** The fill's color style (see the class comment). */
    var innerColorStyle: Int = 0
        @JvmName("assignInnerColorStyle") set(value)
        {
            field = value
            refresh()
        }

    /** The ring's color style (see the class comment); a ring shows only with a layout padding. */
    var outerColorStyle: Int = 0
        @JvmName("assignOuterColorStyle") set(value)
        {
            field = value
            layoutColor = colorForStyle(value)
            layoutColorFromStyle = true
            refresh()
        }

    init
    {
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        refresh()
    }

    fun setStyle(style: Int)
    {
        this.style = style
    }

    fun setSize(size: Int)
    {
        this.size = size
    }

    fun setCount(count: Int)
    {
        this.count = count
    }

    /** Shows [count], capped at [max]; [showPlus] adds a "+" to a capped count (e.g. 99+). */
    fun setCount(count: Int, max: Int, showPlus: Boolean)
    {
        maxCount = max
        showPlusWhenCapped = showPlus
        this.count = count
    }

    private var maxCount = 99
    private var showPlusWhenCapped = true

    /** A pill-shaped mark without a number. */
    fun setBullet()
    {
        count = 0
        isBullet = true
        refresh()
    }

    fun setInnerColorStyle(colorStyle: Int)
    {
        innerColorStyle = colorStyle
    }

    fun setOuterColorStyle(colorStyle: Int)
    {
        outerColorStyle = colorStyle
    }

    fun setThemeContext(theme: ThemeData)
    {
        themeColor = theme.buttonColor.get(context)
        setTextColor(theme.textOnButtonColor.get(context))
        if (layoutColorFromStyle) layoutColor = colorForStyle(outerColorStyle)
        refresh()
    }

    /** The ring's color. */
    fun setLayoutColor(@ColorInt color: Int)
    {
        layoutColor = color
        layoutColorFromStyle = false
        refresh()
    }

    fun setLayoutColorRes(@ColorRes colorRes: Int)
    {
        setLayoutColor(ContextCompat.getColor(context, colorRes))
    }

    /** The ring's width. */
    fun setLayoutPaddingRes(@DimenRes paddingRes: Int)
    {
        layoutPadding = resources.getDimensionPixelSize(paddingRes)
        refresh()
    }

    /** A drawable centered in the dot. */
    fun setSymbol(@DrawableRes symbolRes: Int)
    {
        symbol = ContextCompat.getDrawable(context, symbolRes)?.mutate()
        refresh()
    }

    fun setSymbolTint(@ColorInt color: Int)
    {
        symbol?.setColorFilter(color, PorterDuff.Mode.SRC_IN)
        refresh()
    }

    private fun dp(value: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).toInt()

    private fun colorForStyle(colorStyle: Int): Int = when (colorStyle)
    {
        1 -> MNColor.white.get(context)
        2 -> MNColor.black.get(context)
        3 -> MNColor.grey_4.get(context)
        4 -> MNColor.iconSuccessColor.get(context)
        5 -> MNColor.fillWarningColor.get(context)
        6 -> MNColor.fillCautionColor.get(context)
        7 -> MNColor.fillInvertedColor.get(context)
        8 -> MNColor.fillSecondaryColor.get(context)
        else -> themeColor
    }

    private fun refresh()
    {
        val circle = GradientDrawable().apply {
            cornerRadius = 1000f
            setColor(colorForStyle(innerColorStyle))
            if (layoutPadding > 0) setStroke(layoutPadding, layoutColor)
        }
        val currentSymbol = symbol
        background = if (currentSymbol != null)
        {
            val inset = layoutPadding + dp(2f)
            LayerDrawable(arrayOf<Drawable>(circle, currentSymbol)).apply { setLayerInset(1, inset, inset, inset, inset) }
        }
        else circle
        if (style == 1 && (count > 0 || isBullet))
        {
            text = if (isBullet) "" else if (count > maxCount) (if (showPlusWhenCapped) "$maxCount+" else "$maxCount") else count.toString()
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
            setPadding(dp(5f), 0, dp(5f), 0)
            minWidth = dp(if (isBullet) 8f else 18f)
            minHeight = dp(if (isBullet) 8f else 18f)
            maxWidth = Int.MAX_VALUE
            maxHeight = Int.MAX_VALUE
        }
        else
        {
            text = ""
            setPadding(0, 0, 0, 0)
            val diameter = dp(10f - 2f * size.coerceIn(0, 3)) + 2 * layoutPadding
            minWidth = diameter
            minHeight = diameter
            width = diameter
            height = diameter
        }
    }
}
