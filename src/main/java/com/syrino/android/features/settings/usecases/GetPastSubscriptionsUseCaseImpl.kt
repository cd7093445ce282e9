/*
 * Exposes the past-subscriptions call as a use case over an injected service.
 */
package com.syrino.android.features.settings.usecases

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.finance.PurchasedBundleTinyData
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.settings.services.PlansPurchasesService

/**
 * The bundles the member was subscribed to in the past.
 */
class GetPastSubscriptionsUseCaseImpl(private val plansPurchasesService: PlansPurchasesService) {
    /**
     * The operator lets callers write useCase() inside a coroutine, and the service's result is
     * passed back unchanged.
     */
    suspend operator fun invoke(): SimpleResult<ListData<PurchasedBundleTinyData>, CommandError> =
        plansPurchasesService.getPastSubscriptions()
}
