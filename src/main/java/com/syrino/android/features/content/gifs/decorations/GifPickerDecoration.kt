package com.syrino.android.features.content.gifs.decorations

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R

/**
 * Even gaps between the cells of the GIF picker's two-column grid.
 */
class GifPickerDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val half = view.resources.getDimensionPixelSize(R.dimen.grid_1) / 2
        outRect.set(half, half, half, half)
    }
}
