package com.syrino.android.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.adapters.holders.ComponentViewHolder
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A list of items drawn as components made by the handler, followed by a loading row while the
 * provider says there is more; reaching that row asks the provider to load (and add) the next
 * page.
 */
class GenericListAdapter<T>(
    private val provider: GalteTroProvider<List<T>>,
    private val handler: AdapterHandler<T>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>()
{
    /** Makes and fills the component of one item. */
    interface AdapterHandler<T>
    {
        fun onCreateComponent(): BaseComponent<*, *>

        fun onPopulateComponent(component: BaseComponent<*, *>, data: T)
    }

    companion object
    {
        private const val TYPE_ITEM = 0
        private const val TYPE_LOADING = 1
    }

    val items: MutableList<T> = ArrayList()
    private var isLoadingMore = false

    val bodyItemCount: Int
        get() = items.size

    fun getItemPosition(item: T): Int = items.indexOf(item)

    fun removeAllItems()
    {
        items.clear()
        notifyDataSetChanged()
    }

    private fun finishLoading()
    {
        isLoadingMore = false
        notifyDataSetChanged()
    }

    private fun showsLoadingRow(): Boolean = provider.hasMore() || isLoadingMore

    override fun getItemCount(): Int = items.size + if (showsLoadingRow()) 1 else 0

    override fun getItemViewType(position: Int): Int = if (position < items.size) TYPE_ITEM else TYPE_LOADING

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
    {
        if (viewType == TYPE_LOADING)
        {
            val holder = provider.viewHolder
            (holder.itemView.parent as? ViewGroup)?.removeView(holder.itemView)
            return holder
        }
        val component = handler.onCreateComponent()
        component.createView(LayoutInflater.from(parent.context), parent)
        return ComponentViewHolder(component)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int)
    {
        if (holder is ComponentViewHolder<*>)
        {
            handler.onPopulateComponent(holder.component, items[position])
            holder.component.renderAndPopulate()
            return
        }
        provider.onRender()
        if (!isLoadingMore && provider.hasMore())
        {
            isLoadingMore = true
            // The provider adds the loaded items itself; both outcomes only end the loading row.
            provider.loadMore(
                MNConsumer { _ -> finishLoading() },
                MNConsumer<CommandError> { _ -> finishLoading() }
            )
        }
    }
}
