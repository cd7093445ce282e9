package com.syrino.android.ui.views

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import com.syrino.android.R

/**
 * An indeterminate busy spinner in a dark or light color and a size in dp.
 */
open class SpinnerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.progressBarStyleSmall
) : ProgressBar(context, attrs, defStyleAttr)
{
    enum class Color(val colorRes: Int)
    {
        DARK(R.color.black),
        LIGHT(R.color.white),
    }

    var color: Color = Color.DARK
        @JvmName("assignColor") set(value)
        {
            field = value
            indeterminateTintList = ColorStateList.valueOf(ContextCompat.getColor(context, value.colorRes))
        }

    /** Width and height in dp (0 keeps the size from the layout). */
    var size: Int = 0
        @JvmName("assignSize") set(value)
        {
            field = value
            if (value > 0) applySize(value)
        }

    init
    {
        isIndeterminate = true
        setColor(color)
    }

    fun setColor(color: Color): SpinnerView = apply { this.color = color }

    /** Sets width and height to the size in dp. */
    fun setSize(sizeDp: Int): SpinnerView = apply { size = sizeDp }

    private fun applySize(sizeDp: Int)
    {
        val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeDp.toFloat(), resources.displayMetrics).toInt()
        val params = layoutParams
        if (params != null)
        {
            params.width = px
            params.height = px
            layoutParams = params
        }
        else
        {
            minimumWidth = px
            minimumHeight = px
        }
    }
}
