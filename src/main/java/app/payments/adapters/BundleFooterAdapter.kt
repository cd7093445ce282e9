/*
 * Shows exactly one footer row, filled from the bundle data given at construction. The row reuses
 * the product list's footer view holder and layout.
 */
package app.payments.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.extensions.inflate
import com.syrino.android.features.payments.adapters.ProductListItemAdapter.FooterAdapter.FooterViewHolder

/**
 * Adapter to show the footer when viewing a bundle
 */
class BundleFooterAdapter(
    private val bundleData: BundleThinData
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return FooterViewHolder(parent.inflate(R.layout.component_product_footer))
    }

    /**
     * The footer model is refilled from the bundle on every bind and then marked dirty so the
     * component redraws. The cast relies on the holder having come from onCreateViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as FooterViewHolder)
            .component
            .getModel()
            .updateFromBundle(holder.itemView.context, bundleData)
            .markDirty()
    }

    override fun getItemCount(): Int = 1
}
