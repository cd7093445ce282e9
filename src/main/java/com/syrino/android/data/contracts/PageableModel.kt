package com.syrino.android.data.contracts

/**
 * A source of items loaded a page at a time, forwards through [nextPageLoadStrategy] and backwards
 * through [previousPageLoadStrategy]; a null strategy means that direction is not paged.
 */
interface PageableModel
{
  val nextPageLoadStrategy: PageLoadStrategy?

  val previousPageLoadStrategy: PageLoadStrategy?

  /**
   * Number of items loaded so far.
   */
  val count: Int

  /**
   * Drops the loaded items so paging starts over.
   */
  fun clear()

  fun getNextPageKey(): String

  fun getPreviousPageKey(): String

  /** Runs after a forced refresh has reloaded the items. */
  fun onRefreshComplete() {}
}
