package com.syrino.android.features.flexspaces.decorations

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.ui.components.recycler.ComponentAdapter

/**
 * Spacing of the space cards of a collection (SolmeBexCollectionFragment): side margins on every
 * card, a gap between cards, and extra room above the first and below the last card. Rows that
 * are not cards (header, loaders, footer) get no spacing.
 */
class SolmeBexCollectionDecoration(
    private val adapter: ComponentAdapter<*>,
    private val source: IndexablePageableModel<*>,
) : RecyclerView.ItemDecoration()
{
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State)
    {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION || !adapter.isDataItem(position)) return

        val density = view.resources.displayMetrics.density
        val horizontal = (16 * density).toInt()
        val gap = (12 * density).toInt()
        val dataIndex = adapter.getDataIndex(position)
        val lastIndex = source.count - 1

        outRect.left = horizontal
        outRect.right = horizontal
        outRect.top = if (dataIndex == 0) gap * 2 else gap / 2
        outRect.bottom = if (dataIndex == lastIndex) gap * 2 else gap / 2
    }
}
