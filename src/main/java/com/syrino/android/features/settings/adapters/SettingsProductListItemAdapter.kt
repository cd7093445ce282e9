/*
 * Binds each OwnableSpace from the provider's pages to a label row through one delegate.
 * setItemClickListener supplies the consumer for tapped rows and returns the adapter, so the call
 * can chain after construction.
 */
package com.syrino.android.features.settings.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.features.settings.components.SettingsLabelComponent
import com.syrino.android.features.settings.components.SettingsLabelModel
import com.syrino.android.ui.adapters.GalteTroProvider
import com.syrino.android.ui.adapters.MNAdapter

/**
 * Rows of a bundle's products in settings: one row per space of the bundle (its kind over its
 * name). More pages are loaded through [provider]; a tapped row goes to the item click listener.
 */
class SettingsProductListItemAdapter(
    provider: GalteTroProvider<ListData<SearchResultData>>
) : MNAdapter<OwnableSpace, ListData<SearchResultData>>(provider) {

    init {
        bodyManager.addDelegate(BodyAdapter())
    }

    /**
     * Stores the listener in the adapter's inherited itemClickListener; null is accepted. Returns
     * this so calls can chain.
     */
    fun setItemClickListener(listener: MNConsumer<OwnableSpace>?): SettingsProductListItemAdapter {
        itemClickListener = listener
        return this
    }

    class BodyAdapter : AbsListItemAdapterDelegate<OwnableSpace, OwnableSpace, BodyAdapter.BodyViewHolder>() {

        class BodyViewHolder(val component: SettingsLabelComponent) : RecyclerView.ViewHolder(component.rootView)

        /**
         * Accepts every item, so this one delegate draws all rows.
         */
        override fun isForViewType(item: OwnableSpace, items: MutableList<OwnableSpace>, position: Int): Boolean = true

        override fun onCreateViewHolder(parent: ViewGroup): BodyViewHolder {
            val component = SettingsLabelComponent(SettingsLabelModel())
            component.createView(LayoutInflater.from(parent.context), parent)
            return BodyViewHolder(component)
        }

        override fun onBindViewHolder(item: OwnableSpace, holder: BodyViewHolder, payloads: MutableList<Any>) {
            // siloName goes in the small label line and name in the value line; the chevron is
            // turned on for every row.
            holder.component.model
                .setLabel(item.siloName)
                .setTitle(item.name)
                .setIconChevron()
            // Renders after the model is filled, so the row shows this item.
            holder.component.renderAndPopulate()
        }
    }
}
