package com.syrino.android.ui.decorations

import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts a gap (a dimension resource) between the items of a list, in the list's direction; with
 * includeEdges the gap is also put before the first item and after the last one.
 */
class SpaceDecoration(@DimenRes private val spaceRes: Int, private val includeEdges: Boolean) : RecyclerView.ItemDecoration()
{
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State)
    {
        val space = parent.resources.getDimensionPixelSize(spaceRes)
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val last = (parent.adapter?.itemCount ?: 0) - 1
        val horizontal = (parent.layoutManager as? LinearLayoutManager)?.orientation == RecyclerView.HORIZONTAL

        val before = if (position == 0) (if (includeEdges) space else 0) else space
        val after = if (position == last && includeEdges) space else 0
        if (horizontal)
        {
            outRect.left = before
            outRect.right = after
        }
        else
        {
            outRect.top = before
            outRect.bottom = after
        }
    }
}
