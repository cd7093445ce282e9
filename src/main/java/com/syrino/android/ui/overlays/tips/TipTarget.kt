package com.syrino.android.ui.overlays.tips

import android.content.Context
import android.graphics.Rect
import android.view.View
import java.io.Serializable

/**
 * What a tip points at: a rectangle in window coordinates (left, top, right, bottom in pixels).
 */
data class TipTarget(
    val left: Int,
    val top: Int,
    val right: Int,
    val bottom: Int,
) : Serializable
{
    val centerX: Int
        get() = (left + right) / 2

    companion object
    {
        /** The rectangle a view covers in its window. */
        @JvmStatic
        fun fromView(view: View): TipTarget
        {
            val location = IntArray(2)
            view.getLocationInWindow(location)
            return TipTarget(location[0], location[1], location[0] + view.width, location[1] + view.height)
        }

        /** A rectangle already in window (root) coordinates. */
        @JvmStatic
        fun fromRect(context: Context, rect: Rect): TipTarget = TipTarget(rect.left, rect.top, rect.right, rect.bottom)
    }
}
