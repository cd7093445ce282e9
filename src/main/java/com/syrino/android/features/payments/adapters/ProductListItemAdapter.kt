/*
 * Shows products as a list adapter built on MNAdapter, with the given provider passed to the base
 * class as its source of paged search-result data. The init block sets up body rows through a
 * ProductBodyDelegate and adds a footer built from the bundle data. The nested objects hold view
 * holders, each creating its component with a fresh model and attaching it to the holder's view.
 */
package com.syrino.android.features.payments.adapters

import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.ui.adapters.GalteTroProvider
import com.syrino.android.ui.adapters.MNAdapter
import app.payments.adapters.BundleFooterAdapter
import app.payments.adapters.ProductBodyDelegate

class ProductListItemAdapter(
    bundleData: BundleThinData,
    galteTroProvider: GalteTroProvider<ListData<SearchResultData>>
) : MNAdapter<OwnableSpace, ListData<SearchResultData>>(galteTroProvider) {

    init {
        bodyManager.addDelegate(ProductBodyDelegate())
        footer = BundleFooterAdapter(bundleData)
    }

    object BodyAdapter {
        class BodyViewHolder(view: android.view.View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(view) {
            /**
             * The component is attached when the holder is constructed, so each holder keeps one
             * component for its whole life.
             */
            val component = com.syrino.android.features.payments.components.ProductBodyComponent(com.syrino.android.features.payments.components.ProductBodyModel()).apply { attachRootView(view) }
        }
    }

    object FooterAdapter {
        class FooterViewHolder(view: android.view.View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(view) {
            val component = com.syrino.android.features.payments.components.ProductFooterComponent(com.syrino.android.features.payments.components.ProductFooterModel()).apply { attachRootView(view) }
        }
    }
}
