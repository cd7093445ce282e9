package com.syrino.android.features.profile.screens

import com.syrino.android.data.contracts.PageLoadStrategy

/**
 * Requests the next page of records from [strategy].
 */
suspend fun PageFetchMore(strategy: PageLoadStrategy) {
    // Suspends until the strategy finishes its fetch.
    strategy.fetchMore()
}
