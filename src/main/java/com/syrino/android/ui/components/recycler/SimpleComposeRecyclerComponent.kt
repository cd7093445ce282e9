package com.syrino.android.ui.components.recycler

import androidx.compose.runtime.Composable
import com.syrino.android.app.theme.MNTheme

class SimpleComposeRecyclerComponent<T>(
    model: SimpleComposeRecyclerModel<T>
) : BaseComposeRecyclerComponent<SimpleComposeRecyclerComponent<T>, T, SimpleComposeRecyclerModel<T>>(model) {
    /** One row: the item drawn by the binder registered for it. */
    @Composable
    fun ItemContent(item: T) = RenderItem(item)

    @Composable
    override fun ComposeContent() {
        MNTheme {
            // baseRecyclerContent is drawn inside MNTheme so the recycler content picks up that
            // theme.
            baseRecyclerContent(this)
        }
    }
}
