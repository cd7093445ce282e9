/*
 * Turns the callback-based location suggestion request into a suspend call. The current network's
 * suggestions for query, page and perPage are requested, and whichever callback fires completes a
 * CompletableDeferred with either the items or the CommandError.
 */
package com.syrino.android.features.profile.service

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.LocationData
import com.syrino.android.data.result.SimpleResult
import kotlinx.coroutines.CompletableDeferred

class LocationServiceImpl : LocationService {
    override suspend fun getLocations(
        query: String,
        page: Int,
        perPage: Int,
    ): SimpleResult<List<LocationData>, CommandError> {
        val networkId = Network.current().id

        val deferred: CompletableDeferred<SimpleResult<List<LocationData>, CommandError>> =
            CompletableDeferred()

        NetworkPresenter.getLocationSuggestions(
            MBApplication.mainActivity,
            networkId,
            page,
            perPage,
            query,
            { deferred.complete(SimpleResult.Success(it.items)) },
            { deferred.complete(SimpleResult.Failure(it)) },
        )
        // Suspends until a callback completes the deferred; only the first complete call counts,
        // and any later one is ignored.
        return deferred.await()
    }
}
