package com.syrino.android.features.bottomtabs.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import coil.load
import coil.transform.CircleCropTransformation
import com.syrino.android.ui.views.IndicatorView

/**
 * The custom view of a bottom navigation tab: its icon (a drawable, or an image such as the
 * member's avatar) with an activity indicator over the top end corner.
 */
class BottomTabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    val iconView = ImageView(context)

    val indicatorView = IndicatorView(context)

    init {
        addView(iconView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(indicatorView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
    }

    fun setIconSize(@DimenRes sizeResId: Int) {
        val size = resources.getDimensionPixelSize(sizeResId)
        iconView.layoutParams = LayoutParams(size, size, Gravity.CENTER)
    }

    fun setIcon(@DrawableRes iconResId: Int) {
        iconView.setImageResource(iconResId)
    }

    /** Shows an image from [url], cropped to a circle, as for the profile tab's avatar. */
    fun setIconUrl(url: String) {
        iconView.load(url) { transformations(CircleCropTransformation()) }
    }

    fun setTabSelected(selected: Boolean) {
        isSelected = selected
        iconView.alpha = if (selected) 1f else 0.6f
    }

    fun setIndicatorVisible(visible: Boolean) {
        indicatorView.visibility = if (visible) VISIBLE else GONE
    }
}
