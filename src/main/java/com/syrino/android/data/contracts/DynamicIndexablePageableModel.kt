package com.syrino.android.data.contracts

/**
 * A pageable list whose items may be added, removed or refreshed after they were loaded; the
 * listener hears of each change.
 */
interface DynamicIndexablePageableModel<T> : IndexablePageableModel<T>
{
  interface ChangeListener<T>
  {
    fun onItemAdded(item: T, index: Int)

    fun onItemRemoved(index: Int)

    fun onItemRefresh(index: Int)

    /**
     * The whole collection is out of date and must be redrawn.
     */
    fun onCollectionStale()
  }
}
