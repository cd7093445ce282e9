/*
 * Lays an optional header adapter, the items list and one optional trailing row into a single run
 * of RecyclerView positions. The body is rendered through an AdapterDelegatesManager that is
 * handed the whole items list. getItemCount and getItemViewType both add a slot for the header and
 * a trailing slot while the provider has more, a load is running, or a footer is set.
 * toBodyPosition maps adapter positions to item indexes. The first bind of the loading row starts
 * a load and sets isLoadingMore, and either outcome clears it.
 */
package com.syrino.android.ui.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegatesManager
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.extensions.isNotNull
import com.syrino.android.extensions.orFalse

@Deprecated("This is deprecated, use ComponentAdapter instead!")
open class MNAdapter<T, U> (
    private val loadingProvider: GalteTroProvider<U>? = null
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var header: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null
    val items: MutableList<T> = arrayListOf()
    var footer: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null
    var bodyManager: AdapterDelegatesManager<List<T>> = AdapterDelegatesManager()
    var itemClickListener: MNConsumer<T>? = null
    /**
     * True from the loadMore call until its success or failure callback runs.
     */
    var isLoadingMore = false
        private set

    /**
     * With a header, adapter position 3 maps to item index 2; without one, positions pass through
     * unchanged.
     */
    private fun toBodyPosition(position: Int): Int {
       return if (header.isNotNull()) position - 1 else position
    }

    val bodyItemCount: Int
        get() = items.size

    override fun getItemCount(): Int {
        // Example: 5 items with both a header and a footer gives 7 positions.
        var count = items.size
        if (header.isNotNull()) count++
        if (loadingProvider?.hasMore().orFalse() || isLoadingMore || footer.isNotNull()) count++
        return count
    }

    override fun getItemViewType(pos: Int): Int {
        if (pos == 0 && header.isNotNull()) return ViewType.HEADER.value
        // Past the last item's position: with a header and 3 items, items sit at 1..3, so position
        // 4 is the trailing row.
        if (pos > (if (header.isNotNull()) items.size else items.size - 1)) {
            return if (loadingProvider?.hasMore().orFalse() || isLoadingMore) {
                ViewType.LOADING.value
            } else if (footer.isNotNull()) ViewType.FOOTER.value
            else {
                bodyManager.getItemViewType(items, toBodyPosition(pos))
            }
        }

        return bodyManager.getItemViewType(items, toBodyPosition(pos))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            ViewType.FOOTER.value -> footer!!.onBindViewHolder(holder, position)
            ViewType.HEADER.value -> header!!.onBindViewHolder(holder, position)
            ViewType.LOADING.value -> {
                // Ignores its argument so that both outcomes can share it.
                fun reset(nothing: Any?) {
                    isLoadingMore = false
                }

                // Guards against starting a second load while the loading row is rebound before
                // the first one completes. The provider takes in what the load brought.
                if (!isLoadingMore) {
                    isLoadingMore = true
                    loadingProvider?.loadMore({ reset(it); loadingProvider.onLoadSuccess(it) }, { reset(it); loadingProvider.onLoadFailed(it) })
                }

                // Runs on every bind of the loading row, including binds that do not start a load.
                loadingProvider?.onRender()
            }
            else -> {
                itemClickListener?.let {
                    // Reads items through toBodyPosition, so with a header the click reports the
                    // bound item.
                    holder.itemView.setOnClickListener { _ ->
                        it.invoke(items[toBodyPosition(position)])
                    }
                }
                bodyManager.onBindViewHolder(items, toBodyPosition(position), holder)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ViewType.LOADING.value -> {
                // Returns the provider's viewHolder property as is instead of inflating one from
                // parent.
                loadingProvider!!.viewHolder
            }
            ViewType.HEADER.value -> {
                header!!.onCreateViewHolder(parent, ViewType.HEADER.value)
            }
            ViewType.FOOTER.value -> {
                footer!!.onCreateViewHolder(parent, ViewType.FOOTER.value)
            }
            else -> {
                bodyManager.onCreateViewHolder(parent, viewType)!!
            }
        }
    }

    /**
     * Compares items with equals and returns the index in items, without the header offset, or -1
     * when none match.
     */
    fun getItemPosition(item: T): Int {
        for ((index, mItem) in items.withIndex()) {
            if (mItem == item) {
                return index
            }
        }

        return -1
    }

    /**
     * These values mark the header, footer and loading rows in getItemViewType and
     * onCreateViewHolder.
     */
    private enum class ViewType(val value: Int) {
        HEADER(-1), FOOTER(-3), LOADING(-2)
    }
}
