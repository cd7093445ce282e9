package com.syrino.android.features.content.shared

import android.content.Context
import com.syrino.android.R
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of the price row of a plan's about page: a label on the left ("Price"), the amount with
 * its interval on the right, both as HTML; optionally with a divider above.
 */
class ProductListItemPriceModel : BaseComponentModel<ProductListItemPriceModel>() {
    var leftPrice: String = ""
    var rightPrice: String = ""

    var showLineDivider: Boolean = false
        private set

    fun setShowLineDivider(show: Boolean): ProductListItemPriceModel = apply { showLineDivider = show }

    companion object {
        @JvmStatic
        fun fromBundle(context: Context, bundle: BundleThinData): ProductListItemPriceModel = ProductListItemPriceModel().apply {
            leftPrice = context.getString(R.string.price)
            rightPrice = bundle.buildPriceString().get(context)
        }
    }
}
