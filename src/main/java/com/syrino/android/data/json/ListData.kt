package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * One page of a list the server returns: the page's items plus the totals of the whole list, of
 * the items before this page and of the items after it.
 */
open class ListData<T> : JsonData()
{
  @SerializedName("items")
  @JvmField
  var items: List<T> = ArrayList()

  @SerializedName("total_count")
  @JvmField
  var totalCount: Int = 0

  @SerializedName("total_count_before")
  @JvmField
  var totalCountBefore: Int = 0

  @SerializedName("total_count_after")
  @JvmField
  var totalCountAfter: Int = 0

  /**
   * The page's items (same as [items]).
   */
  val data: List<T>
    get() = items

  fun size(): Int = items.size

  /**
   * True while the server reports items after this page.
   */
  fun hasMoreItems(): Boolean = totalCountAfter > 0

  fun firstOrDefault(default: T): T = items.firstOrNull() ?: default

  fun lastOrDefault(default: T): T = items.lastOrNull() ?: default

  /**
   * A copy of this page with every item transformed and the same totals.
   */
  fun <R> mapItems(transform: (T) -> R): ListData<R>
  {
    val result = ListData<R>()
    result.items = items.map(transform)
    result.totalCount = totalCount
    result.totalCountBefore = totalCountBefore
    result.totalCountAfter = totalCountAfter
    return result
  }

  override fun isEmpty(): Boolean = items.isEmpty()
}
