package com.syrino.android.data.models.generic

import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.data.contracts.PageLoadStrategy

/**
 * A pageable model with no items and nothing to load, for a component that has no source yet.
 */
class EmptyIndexablePageableModel<T> : IndexablePageableModel<T>
{
    override val nextPageLoadStrategy: PageLoadStrategy? = null

    override val previousPageLoadStrategy: PageLoadStrategy? = null

    override val count: Int
        get() = 0

    override fun clear() = Unit

    override fun getItem(index: Int): T = throw IndexOutOfBoundsException("Empty model has no item $index")

    override fun getItemPosition(target: T): Int = -1

    override fun iterator(): Iterator<T> = emptyList<T>().iterator()
}
