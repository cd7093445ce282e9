/*
 * Implements the location use case by passing queries on to the injected LocationService, adding
 * only the handling of the query text in front of it.
 */
package com.syrino.android.features.profile.usecases

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.LocationData
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.profile.service.LocationService

/**
 * Place suggestions from the location service; a blank query gives no suggestions.
 */
class GetLocationsUseCaseImpl(private val locationService: LocationService) : GetLocationsUseCase {
    /**
     * Blankness is checked before trimming, so a query of only spaces is answered at once and
     * never reaches the service; any other query is sent trimmed, with page and perPage unchanged.
     */
    override suspend fun invoke(query: String, page: Int, perPage: Int): SimpleResult<List<LocationData>, CommandError> =
        if (query.isBlank()) SimpleResult.Success(emptyList())
        else locationService.getLocations(query.trim(), page, perPage)
}
