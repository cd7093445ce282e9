/*
 * Turns the callback-based past-subscriptions request into a suspending call: the network
 * presenter runs with the main activity, and whichever callback fires completes a deferred with
 * Success or Failure.
 */
package com.syrino.android.features.settings.services

import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.finance.PurchasedBundleTinyData
import com.syrino.android.data.result.SimpleResult
import kotlinx.coroutines.CompletableDeferred

class PlansPurchasesServiceImpl : PlansPurchasesService {

    override suspend fun getPastSubscriptions(): SimpleResult<ListData<PurchasedBundleTinyData>, CommandError> {
        val deferred = CompletableDeferred<SimpleResult<ListData<PurchasedBundleTinyData>, CommandError>>()
        NetworkPresenter.getPastSubscriptions(
            MBApplication.mainActivity,
            { deferred.complete(SimpleResult.Success(it)) },
            { deferred.complete(SimpleResult.Failure(it)) }
        )
        // Suspends until a callback completes the deferred; if neither callback ever fires, the
        // caller stays suspended.
        return deferred.await()
    }
}
