package com.syrino.android.features.chat.decorations

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.ui.components.recycler.ComponentAdapter

/**
 * Spacing of the legacy conversation list: room above the oldest message and below the newest
 * (so it clears the composer), nothing between messages (the rows carry their own margins).
 */
class ChatDecoration(
    private val adapter: ComponentAdapter<Conversation>,
    private val conversation: Conversation,
) : RecyclerView.ItemDecoration()
{
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State)
    {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION || !adapter.isDataItem(position)) return

        val density = view.resources.displayMetrics.density
        val dataIndex = adapter.getDataIndex(position)
        if (dataIndex == 0) outRect.top = (16 * density).toInt()
        if (dataIndex == conversation.count - 1) outRect.bottom = (12 * density).toInt()
    }
}
