package com.syrino.android.data.contracts

interface IndexablePageableModel<T> : PageableModel, Iterable<T>
{
  /**
   * @return The model object for the given index position
   * @param index Integer position value of the model being requested
   */
  fun getItem(index: Int): T

  /**
   * @return The index position of the model object
   * @param target Object representing the model being sought
   */
  fun getItemPosition(target: T): Int

  /** True while nothing is loaded (the list shows its empty state). */
  val isSourceEmpty: Boolean
    get() = count == 0

  /**
   * @return The first model object in the page or [else] if the page is empty
   * @param else Object to be returned if the page is empty
   */
  fun firstOrElse(`else`: T): T =
    if (count != 0) getItem(0) else `else`

  /**
   * @return The last model object in the page or [else] if the page is empty
   * @param else Object to be returned if the page is empty
   */
  fun lastOrElse(`else`: T): T =
    if (count != 0) getItem(count - 1) else `else`

  /**
   * Keys come from the hash of the last item, or 0 when the page is empty. A last item hashing to
   * 42 gives "next_42", and an empty page gives "next_0".
   */
  override fun getNextPageKey(): String = "next_${lastOrNull()?.hashCode() ?: 0}"
  /**
   * Mirrors the next key but uses the first item, so an empty page gives "previous_0".
   */
  override fun getPreviousPageKey(): String = "previous_${firstOrNull()?.hashCode() ?: 0}"
}
