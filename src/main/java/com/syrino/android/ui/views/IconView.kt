package com.syrino.android.ui.views

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import coil.load as loadUrl
import com.google.android.material.imageview.ShapeableImageView

/**
 * An icon image with a size in dp (applied to its layout params) that can also load a URL.
 */
open class IconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ShapeableImageView(context, attrs, defStyleAttr)
{
    /** Width and height in dp; 0 keeps the size from the layout. */
    var iconSize: Int = 0
        @JvmName("assignIconSize") set(value)
        {
            field = value
            applyIconSize()
        }

    init
    {
        scaleType = ScaleType.FIT_CENTER
    }

    fun setIconSize(sizeDp: Int)
    {
        iconSize = sizeDp
    }

    private fun applyIconSize()
    {
        if (iconSize <= 0) return
        val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, iconSize.toFloat(), resources.displayMetrics).toInt()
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

    fun load(url: String?)
    {
        if (url.isNullOrBlank()) return
        loadUrl(url)
    }
}
