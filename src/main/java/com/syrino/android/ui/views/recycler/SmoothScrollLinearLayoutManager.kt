/*
 * Each smoothScrollToPosition builds a fresh LinearSmoothScroller. The constructor's
 * snapPreference is used for both axes, so the alignment is the same whichever orientation is
 * chosen.
 */
package com.syrino.android.ui.views.recycler

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * A linear layout manager whose smooth scrolls end with the target item aligned as
 * [snapPreference] says (LinearSmoothScroller.SNAP_TO_START -1, SNAP_TO_ANY 0, SNAP_TO_END 1).
 */
open class SmoothScrollLinearLayoutManager(
    context: Context,
    orientation: Int,
    private val snapPreference: Int
) : LinearLayoutManager(context, orientation, false)
{
    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int)
    {
        val scroller = object : LinearSmoothScroller(recyclerView.context)
        {
            override fun getHorizontalSnapPreference(): Int = snapPreference

            override fun getVerticalSnapPreference(): Int = snapPreference
        }
        // The target must be set before startSmoothScroll, because the scroller reads it when the
        // scroll starts. The state argument is not used.
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }
}
