package com.syrino.android.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

/**
 * Two avatars stacked diagonally: the left one (the network's) sits behind at the top left, the
 * right one (the space's) in front at the bottom right. An empty url hides its avatar; when only
 * one is left, it fills the view.
 */
@Suppress("DEPRECATION")
class DualStackedAvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs)
{
    private val leftImage = AsyncShapeableImageView(context)
    private val rightImage = AsyncShapeableImageView(context)

    var leftImageUrl: String = ""
        set(value)
        {
            field = value
            leftImage.loadUrl(value)
            updateLayout()
        }

    var rightImageUrl: String = ""
        @JvmName("assignRightImageUrl") set(value)
        {
            field = value
            rightImage.loadUrl(value)
            updateLayout()
        }

    init
    {
        addView(leftImage, LayoutParams(0, 0, Gravity.TOP or Gravity.START))
        addView(rightImage, LayoutParams(0, 0, Gravity.BOTTOM or Gravity.END))
        updateLayout()
    }

    fun setRightImageUrl(url: String)
    {
        rightImageUrl = url
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int)
    {
        super.onSizeChanged(w, h, oldw, oldh)
        post { updateLayout() }
    }

    private fun updateLayout()
    {
        val hasLeft = leftImageUrl.isNotEmpty()
        val hasRight = rightImageUrl.isNotEmpty()
        leftImage.visibility = if (hasLeft) View.VISIBLE else View.GONE
        rightImage.visibility = if (hasRight) View.VISIBLE else View.GONE
        val full = minOf(width, height)
        // Stacked, each avatar takes two thirds of the side; alone, it takes the whole side.
        val size = if (hasLeft && hasRight) full * 2 / 3 else full
        for (image in arrayOf(leftImage, rightImage))
        {
            val params = image.layoutParams
            if (params.width != size || params.height != size)
            {
                params.width = size
                params.height = size
                image.layoutParams = params
            }
        }
    }
}
