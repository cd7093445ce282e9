package com.syrino.android.features.profile.screens

import com.syrino.android.data.contracts.PageLoadStrategy

/**
 * Suspends while the given strategy fetches its next page.
 */
internal suspend fun FetchMoreLambda(
    it: PageLoadStrategy
) {
    it.fetchMore()
}
