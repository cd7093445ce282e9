package com.syrino.android.features.payments.components

import android.content.Context
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** The footer under a bundle's product list: the bundle's name and pitch. */
class ProductFooterModel : BaseComponentModel<ProductFooterModel>() {
    var title: String = ""
    var text: String = ""

    @Suppress("UNUSED_PARAMETER")
    fun updateFromBundle(context: Context, bundle: BundleThinData): ProductFooterModel {
        title = bundle.name
        text = bundle.pitch
        return this
    }
}
