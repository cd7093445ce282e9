package com.syrino.android.ui.components.recycler

import androidx.compose.runtime.Composable
import com.syrino.android.app.theme.MNTheme

/**
 * A [BaseComposeRecyclerComponent] driven by a [PageableComposeRecyclerModel], whose content is
 * rendered inside [MNTheme].
 * */

class PageableComposeRecyclerComponent<T>(model: PageableComposeRecyclerModel<T>) : BaseComposeRecyclerComponent<PageableComposeRecyclerComponent<T>, T, PageableComposeRecyclerModel<T>>(model) {
    /**
     * Wrapping the base content in MNTheme means everything rendered by the recycler gets the app
     * theme.
     */
    /** One row: the item drawn by the binder registered for it. */
    @Composable
    fun ItemContent(item: T) = RenderItem(item)

    @Composable
    override fun ComposeContent() {
        MNTheme {
            pageableRecyclerContent(this)
        }
    }
}
