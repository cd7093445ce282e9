/*
 * Loads the list of enhancement types from the server and keeps it in memory. The suspending fetch
 * returns the cached list when there is one and otherwise turns the callback-based network call
 * into a suspending result. The callback overload unwraps that result for callers that want
 * consumers.
 */
package com.syrino.android.features.obberia.data

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.ObbeRiaTypeData
import com.syrino.android.data.result.SimpleResult
import kotlinx.coroutines.CompletableDeferred

/**
 * The kinds of text enhancement the server offers, fetched once and then kept.
 */
object ObbeRiaTypes {
    /**
     * An empty list means nothing is cached yet. If the server returns an empty list, each later
     * fetch asks the server again.
     */
    var types: List<ObbeRiaTypeData> = emptyList()
        /**
         * Only a successful fetch replaces the list.
         */
        private set

    /**
     * Two calls made before the first request finishes both find the cache empty, and each one
     * sends its own request.
     */
    suspend fun fetch(): SimpleResult<List<ObbeRiaTypeData>, CommandError> {
        // Cache hit: no network call.
        if (types.isNotEmpty()) return SimpleResult.Success(types)
        // Completed by whichever network callback fires, which turns the callback into a value
        // fetch can await.
        val deferred = CompletableDeferred<SimpleResult<List<ObbeRiaTypeData>, CommandError>>()
        // The main activity is passed as the request's context.
        NetworkPresenter.getObbeRiaTypes(
            MBApplication.mainActivity,
            { result ->
                types = result.items
                // The cache is stored before completing, so the caller and later calls see the
                // same list.
                deferred.complete(SimpleResult.Success(types))
            },
            { deferred.complete(SimpleResult.Failure(it)) },
        )
        // Suspends until one of the two callbacks completes the deferred.
        return deferred.await()
    }

    /** Fetches the types and hands them to [onSuccess], or the error to [onError]. */
    suspend fun fetch(onSuccess: MNConsumer<List<ObbeRiaTypeData>>?, onError: MNConsumer<CommandError?>?) {
        // Each branch skips its callback when that callback is null, so the outcome is then
        // dropped without notice.
        when (val result = fetch()) {
            is SimpleResult.Success -> onSuccess?.accept(result.data)
            is SimpleResult.Failure -> onError?.accept(result.error)
        }
    }
}
