package com.syrino.android.data.models.generic

import com.syrino.android.data.contracts.PageLoadStrategy

/**
 * A fixed list behind a pageable model: everything is there from the start, so nothing pages.
 */
class SimpleIndexablePageableModel<T>(items: List<T>) : ListIndexablePageableModel<T>()
{
    init
    {
        this.items.addAll(items)
    }

    override val nextPageLoadStrategy: PageLoadStrategy? = null

    override val previousPageLoadStrategy: PageLoadStrategy? = null
}
