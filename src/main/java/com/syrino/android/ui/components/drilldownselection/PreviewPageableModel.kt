package com.syrino.android.ui.components.drilldownselection

import com.syrino.android.data.contracts.PageLoadStrategy
import com.syrino.android.data.models.generic.ListIndexablePageableModel

/** A fixed list of sample items, one page with no more to load, for the DrilldownSelectionComponent preview. */
object PreviewPageableModel : ListIndexablePageableModel<String>()
{
    init
    {
        items.addAll((1..10).map { "Item $it" })
    }

    override val nextPageLoadStrategy: PageLoadStrategy? = null

    override val previousPageLoadStrategy: PageLoadStrategy? = null
}
