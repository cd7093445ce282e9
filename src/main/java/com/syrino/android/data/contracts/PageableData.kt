package com.syrino.android.data.contracts

/**
 * One page of items of type T as a page load returns it.
 */
interface PageableData<T>
{
  val items: List<T>
}
