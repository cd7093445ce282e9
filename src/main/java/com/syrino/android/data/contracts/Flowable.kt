package com.syrino.android.data.contracts

import kotlinx.coroutines.flow.StateFlow

/**
 * A model that publishes its latest state, so observers can collect every change of it.
 */
interface Flowable<T>
{
  val flow: StateFlow<T>
}
