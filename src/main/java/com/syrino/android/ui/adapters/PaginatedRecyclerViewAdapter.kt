package com.syrino.android.ui.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * An adapter whose rows may still be loading: a null item is a row whose data has not arrived yet,
 * and its holder shows its loading view in place of its content view.
 */
abstract class PaginatedRecyclerViewAdapter<T : Any, VH : PaginatedRecyclerViewAdapter.ViewHolder> : RecyclerView.Adapter<VH>()
{
    /** A row with a content view and a loading view stacked in one container. */
    abstract class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    {
        abstract fun getContentView(): View

        abstract fun getLoadingView(): View

        fun showLoading(loading: Boolean)
        {
            getLoadingView().visibility = if (loading) View.VISIBLE else View.GONE
            getContentView().visibility = if (loading) View.INVISIBLE else View.VISIBLE
        }
    }

    /** The rows; null stands for a row that is still loading. */
    val items: MutableList<T?> = ArrayList()

    /** Fills the content view of a loaded row. */
    abstract fun onBindItem(holder: VH, item: T)

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: VH, position: Int)
    {
        val item = items[position]
        holder.showLoading(item == null)
        if (item != null) onBindItem(holder, item)
    }
}
