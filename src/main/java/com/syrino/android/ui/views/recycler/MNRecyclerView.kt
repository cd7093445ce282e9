/*
 * Each side's fade can be switched off on its own: when a side is disabled, its fading-edge
 * strength is reported as 0. When it is enabled, RecyclerView's own value is used.
 */
package com.syrino.android.ui.views.recycler

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView whose fading edges can be switched on per side.
 */
open class MNRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr)
{
    /**
     * All sides start enabled, so the view fades like a plain RecyclerView until a setter turns a
     * side off.
     */
    private var topEdgeEnabled = true
    private var bottomEdgeEnabled = true
    private var leftEdgeEnabled = true
    private var rightEdgeEnabled = true

    fun setTopEdgeEnabled(enabled: Boolean) { topEdgeEnabled = enabled }

    fun setBottomEdgeEnabled(enabled: Boolean) { bottomEdgeEnabled = enabled }

    fun setLeftEdgeEnabled(enabled: Boolean) { leftEdgeEnabled = enabled }

    fun setRightEdgeEnabled(enabled: Boolean) { rightEdgeEnabled = enabled }

    /**
     * Returning 0 draws no fade on that side. A side still fades only when fading edges are
     * enabled on the view itself.
     */
    override fun getTopFadingEdgeStrength(): Float = if (topEdgeEnabled) super.getTopFadingEdgeStrength() else 0f

    override fun getBottomFadingEdgeStrength(): Float = if (bottomEdgeEnabled) super.getBottomFadingEdgeStrength() else 0f

    override fun getLeftFadingEdgeStrength(): Float = if (leftEdgeEnabled) super.getLeftFadingEdgeStrength() else 0f

    override fun getRightFadingEdgeStrength(): Float = if (rightEdgeEnabled) super.getRightFadingEdgeStrength() else 0f
}
