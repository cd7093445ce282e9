package com.syrino.android.data.contracts

/**
 * A pageable list whose pages are the results for [searchTerm].
 */
interface SearcheableIndexablePageableModel<T> : IndexablePageableModel<T>
{
  var searchTerm: String

  /**
   * A stable key for the item, used to tell rows apart while the results change.
   */
  fun getItemId(item: T): String
}
