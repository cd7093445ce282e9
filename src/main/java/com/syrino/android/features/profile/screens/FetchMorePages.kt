package com.syrino.android.features.profile.screens

import com.syrino.android.data.contracts.PageLoadStrategy
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine block that loads the next page of this strategy.
 */
fun PageLoadStrategy.fetchMorePages(): suspend CoroutineScope.() -> Unit = {
    fetchMore()
}
