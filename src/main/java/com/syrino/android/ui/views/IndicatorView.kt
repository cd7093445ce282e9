package com.syrino.android.ui.views

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.syrino.android.data.json.ThemeData

/**
 * An activity mark: style 0 is a plain dot, style 1 a pill with the count. The color comes from
 * the theme's button color (red until a theme is set). size 0 is the regular size; larger values
 * step the dot down (3 is the smallest).
 */
open class IndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr)
{
    var style = 0
    private var color = Color.RED

    var count: Int = 0
        @JvmName("assignCount") set(value)
        {
            field = value
            refresh()
        }

    var size: Int = 0
        set(value)
        {
            field = value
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
        refresh()
    }

    fun setThemeContext(theme: ThemeData)
    {
        color = theme.buttonColor.get(context)
        setTextColor(theme.textOnButtonColor.get(context))
        refresh()
    }

    fun setCount(count: Int)
    {
        this.count = count
    }

    private fun dp(value: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).toInt()

    private fun refresh()
    {
        background = GradientDrawable().apply {
            cornerRadius = 1000f
            setColor(color)
        }
        if (style == 1 && count > 0)
        {
            text = if (count > 99) "99+" else count.toString()
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
            setPadding(dp(5f), 0, dp(5f), 0)
            minWidth = dp(18f)
            minHeight = dp(18f)
        }
        else
        {
            text = ""
            setPadding(0, 0, 0, 0)
            val diameter = dp(10f - 2f * size.coerceIn(0, 3))
            minWidth = diameter
            minHeight = diameter
            width = diameter
            height = diameter
        }
    }
}
