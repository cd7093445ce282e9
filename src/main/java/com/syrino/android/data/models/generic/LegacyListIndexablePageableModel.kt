package com.syrino.android.data.models.generic

import com.syrino.android.data.contracts.LegacyIndexablePageableModel

/**
 * A callback-paged model that keeps its loaded items in a list; subclasses load pages into
 * [items].
 */
abstract class LegacyListIndexablePageableModel<T> : LegacyIndexablePageableModel<T>
{
    val items: MutableList<T> = ArrayList()

    override fun getCount(): Int = items.size

    override fun getItem(index: Int): T = items[index]

    override fun getItemPosition(item: T): Int = items.indexOf(item)

    override fun iterator(): MutableIterator<T> = items.iterator()

    override fun clear()
    {
        items.clear()
    }
}
