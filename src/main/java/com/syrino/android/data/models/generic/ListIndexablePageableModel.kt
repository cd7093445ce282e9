package com.syrino.android.data.models.generic

import androidx.compose.runtime.mutableStateListOf
import com.syrino.android.data.contracts.IndexablePageableModel

/**
 * A pageable model that keeps its loaded items in a list, which Compose observes. Subclasses say
 * how pages load (the strategies) and add what they load to [items].
 */
abstract class ListIndexablePageableModel<T> : IndexablePageableModel<T>
{
    val items: MutableList<T> = mutableStateListOf()

    override val count: Int
        get() = items.size

    override fun getItem(index: Int): T = items[index]

    override fun getItemPosition(target: T): Int = items.indexOf(target)

    override fun iterator(): Iterator<T> = items.iterator()

    /**
     * Puts [newItems] in place of the loaded items.
     */
    fun replaceAll(newItems: List<T>)
    {
        items.clear()
        items.addAll(newItems)
    }

    /**
     * Drops the loaded items.
     */
    override fun clear()
    {
        items.clear()
    }
}
