/*
 * Turns the callback-based network search of NetworkPresenter into a suspend call that returns a
 * SimpleResult holding either the page of networks or the CommandError.
 */
package com.syrino.android.features.onboarding.external.screens.searchnetwork.services

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.result.SimpleResult
import kotlinx.coroutines.CompletableDeferred

class NetworkSearchServiceImpl : NetworkSearchService {
    override suspend fun getNetworks(searchTerm: String, page: Int, perPage: Int): SimpleResult<ListData<NetworkData>, CommandError> {
        // The deferred joins the two callbacks to the coroutine, and whichever callback fires
        // first sets the result, because complete has no effect once the deferred is already
        // completed.
        val resultAssistant = CompletableDeferred<SimpleResult<ListData<NetworkData>, CommandError>>()

        NetworkPresenter
            .getNetworks(
                handler = FragmentNavigator.getSubscriptionHandler(),
                term = searchTerm,
                page = page,
                perPage = perPage,
                onSuccess = { resultAssistant.complete(SimpleResult.success(it)) },
                onError = { resultAssistant.complete(SimpleResult.failure(it)) }
            )

        // Suspends until onSuccess or onError completes the deferred, so the caller resumes with
        // exactly one outcome.
        return resultAssistant.await()
    }
}
