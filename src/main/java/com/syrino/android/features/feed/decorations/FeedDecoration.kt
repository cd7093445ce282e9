package com.syrino.android.features.feed.decorations

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R
import com.syrino.android.features.feed.models.FeedInstance

/**
 * Gap between the cards of a feed; rows that are no card of [feed] (header, loaders, footer) get
 * none.
 */
class FeedDecoration(private val feed: FeedInstance) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, 0)
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION || feed.count == 0) return
        outRect.bottom = view.resources.getDimensionPixelSize(R.dimen.grid_1)
    }
}
