package com.syrino.android.ui.adapters

import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError

/**
 * Feeds an adapter's "load more" row: whether there is more to load, the loading of the next page,
 * and the row shown while it loads. U is what one load returns.
 */
interface GalteTroProvider<U>
{
    /** The row shown at the end of the list while more is loading. */
    val viewHolder: RecyclerView.ViewHolder

    fun hasMore(): Boolean

    fun loadMore(onSuccess: MNConsumer<U>, onFailure: MNConsumer<CommandError>)

    fun onLoadSuccess(result: U) = Unit

    fun onLoadFailed(failure: CommandError) = Unit

    /** Called each time the loading row is drawn. */
    fun onRender() = Unit
}
