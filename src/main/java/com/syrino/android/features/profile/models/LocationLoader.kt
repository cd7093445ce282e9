/*
 * Loads place suggestions for the typed query one page at a time. The next-page strategy calls
 * fetchPage, which asks GetLocationsUseCase for page `page` of `perPage` results, appends them and
 * moves the counter on. search stores the new term and then clears, so the following load starts
 * again at page 1. searchTerm is Compose state, so anything reading it recomposes when it changes.
 */
package com.syrino.android.features.profile.models

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.contracts.PageLoadStrategy
import com.syrino.android.data.contracts.SearcheableIndexablePageableModel
import com.syrino.android.data.json.LocationData
import com.syrino.android.data.models.generic.ListIndexablePageableModel
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.profile.usecases.GetLocationsUseCase

/**
 * Place suggestions for [searchTerm], [perPage] at a time.
 */
class LocationLoader(
    private val perPage: Int,
    private val getLocations: GetLocationsUseCase,
) : ListIndexablePageableModel<LocationData>(), SearcheableIndexablePageableModel<LocationData> {

    private var page = 1

    override var searchTerm: String by mutableStateOf("")

    override val previousPageLoadStrategy: PageLoadStrategy? = null

    override val nextPageLoadStrategy: PageLoadStrategy = PageLoadStrategy { fetchPage() }

    private suspend fun fetchPage(): PageLoadResult =
        when (val result = getLocations(searchTerm, page, perPage)) {
            is SimpleResult.Success -> {
                items.addAll(result.data)
                // The counter moves only on success, so a failed load asks for the same page
                // again. With perPage 10, a page of 10 results means more may follow, while 9 ends
                // paging.
                page++
                PageLoadResult.Success(result.data.size, result.data.size >= perPage)
            }
            is SimpleResult.Failure -> PageLoadResult.Error(result.error)
        }

    /** Starts over with a new query; the next load fetches its first page. */
    fun search(query: String) {
        // The term is set before clear, so any load after the reset reads the new query.
        searchTerm = query
        clear()
    }

    override fun clear() {
        super.clear()
        page = 1
        nextPageLoadStrategy.clear()
    }

    /**
     * The name and both coordinates make the id, so two places with the same name at different
     * points stay distinct.
     */
    override fun getItemId(item: LocationData): String = "${item.location}:${item.latitude}:${item.longitude}"
}
