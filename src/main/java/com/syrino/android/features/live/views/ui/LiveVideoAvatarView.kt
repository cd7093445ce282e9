package com.syrino.android.features.live.views.ui

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import com.syrino.android.app.models.colors.MNColor

/**
 * The small live video in a space header (SpaceHeaderComponent): the stream of the space's live
 * broadcast, muted, at a fixed height with the broadcast's aspect ratio, in a colored border. The
 * parent's avatar shows until the stream plays (or when it can't).
 */
class LiveVideoAvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LiveVideoView(context, attrs)
{
    var borderColor: MNColor? = null
        @JvmName("assignBorderColor") set

    fun setBorderColor(color: MNColor)
    {
        borderColor = color
    }

    /** Applies the size (fixed height, width from the aspect ratio), the border and the background. */
    override fun updateLayout()
    {
        super.updateLayout()

        val density = resources.displayMetrics.density
        background = GradientDrawable().apply {
            cornerRadius = 8 * density
            surfaceBackgroundColor?.let { setColor(it.get(context)) }
            borderColor?.let { setStroke((2 * density).toInt(), it.get(context)) }
        }
        val inset = (2 * density).toInt()
        setPadding(inset, inset, inset, inset)
        clipToOutline = true
    }
}
