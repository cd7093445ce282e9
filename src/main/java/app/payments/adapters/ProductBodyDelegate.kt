/*
 * Adapter delegate that shows each OwnableSpace item as a product body row. On bind it fills the
 * body component's model from that space.
 */
package app.payments.adapters

import android.view.ViewGroup
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.extensions.inflate
import com.syrino.android.features.payments.adapters.ProductListItemAdapter.BodyAdapter.BodyViewHolder

/**
 * Adapter delegate for displaying the body component
 */
class ProductBodyDelegate : AbsListItemAdapterDelegate<OwnableSpace, OwnableSpace, BodyViewHolder>() {
    /**
     * Returns true for every item and position, so this delegate accepts every OwnableSpace it is
     * asked about.
     */
    override fun isForViewType(item: OwnableSpace, items: List<OwnableSpace>, position: Int): Boolean {
        return true
    }

    override fun onCreateViewHolder(parent: ViewGroup): BodyViewHolder {
        return BodyViewHolder(parent.inflate(R.layout.component_product_body))
    }

    override fun onBindViewHolder(
        item: OwnableSpace,
        holder: BodyViewHolder,
        payloads: MutableList<Any>
    ) {
        // payloads are ignored, so every bind, full or partial, rebuilds the model from the space
        // and marks it dirty.
        holder.component
            .getModel()
            .updateFromSpace(item)
            .markDirty()
    }
}
