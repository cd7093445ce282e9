package com.syrino.android.features.carousel.decorations

import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R

/**
 * Spacing of a horizontal carousel: [gapRes] between neighbouring items, and [edgeRes] before the
 * first item and after the last one, so the first card lines up with the content edge.
 */
class CarouselDecoration @JvmOverloads constructor(
    @DimenRes private val gapRes: Int = R.dimen.carousel_radius_inset,
    @DimenRes private val edgeRes: Int = R.dimen.carousel_start_epsilon_inset,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val count = parent.adapter?.itemCount ?: 0
        val resources = view.resources
        val gap = resources.getDimensionPixelSize(gapRes)
        val edge = resources.getDimensionPixelSize(edgeRes)
        val start = if (position == 0) edge else gap / 2
        val end = if (position == count - 1) edge else gap / 2
        if (parent.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            outRect.set(end, 0, start, 0)
        } else {
            outRect.set(start, 0, end, 0)
        }
    }
}
