package com.syrino.android.data.models

import android.content.Context
import android.graphics.drawable.GradientDrawable
import androidx.annotation.DimenRes
import com.syrino.android.ui.components.todo.base.BaseComponent
import java.io.Serializable

/**
 * Rounding of the four corners of a view, each a dimension resource (0 = square corner). The
 * "Dp" and "Res" factories are the same: both take a dimension resource.
 */
class CornerRadius private constructor(
    @DimenRes val topLeftRes: Int,
    @DimenRes val topRightRes: Int,
    @DimenRes val bottomRightRes: Int,
    @DimenRes val bottomLeftRes: Int,
) : Serializable
{
    /**
     * The radii in pixels, in the order GradientDrawable takes them (x and y per corner,
     * clockwise from the top left).
     */
    fun toPixelRadii(context: Context): FloatArray
    {
        fun px(@DimenRes res: Int): Float = if (res == 0) 0f else context.resources.getDimension(res)
        val tl = px(topLeftRes)
        val tr = px(topRightRes)
        val br = px(bottomRightRes)
        val bl = px(bottomLeftRes)
        return floatArrayOf(tl, tl, tr, tr, br, br, bl, bl)
    }

    fun buildShapeDrawable(context: Context): GradientDrawable = GradientDrawable().apply {
        cornerRadii = toPixelRadii(context)
    }

    fun buildShapeDrawable(component: BaseComponent<*, *>): GradientDrawable = buildShapeDrawable(component.viewContext)

    companion object
    {
        @JvmStatic
        fun singleRes(@DimenRes res: Int) = CornerRadius(res, res, res, res)

        @JvmStatic
        fun topOnlyRes(@DimenRes res: Int) = CornerRadius(res, res, 0, 0)

        @JvmStatic
        fun topOnlyDp(@DimenRes res: Int) = topOnlyRes(res)

        @JvmStatic
        fun leftOnlyRes(@DimenRes res: Int) = CornerRadius(res, 0, 0, res)
    }
}
