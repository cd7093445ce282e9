package com.syrino.android.ui.views

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import coil.load as loadUrl
import coil.transform.RoundedCornersTransformation
import com.google.android.material.imageview.ShapeableImageView

/**
 * An image with rounded corners that loads its picture from a URL.
 */
open class AsyncRoundedImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ShapeableImageView(context, attrs, defStyleAttr)
{
    /** Corner radius in pixels (8dp by default). */
    var cornerRadius: Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, resources.displayMetrics)

    fun load(url: String?)
    {
        if (url.isNullOrBlank()) return
        loadUrl(url) {
            transformations(RoundedCornersTransformation(cornerRadius))
        }
    }
}
