/*
 * Fetches past subscriptions with a newly built use case and service, then hands either the
 * failure's error or the mapped purchases to one of two consumers. load is a suspend function, so
 * it must run inside a coroutine.
 */
package app.settings.plan

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.payments.data.SettingsPurchase
import com.syrino.android.features.settings.fragments.SettingsPurchasesListFragment
import com.syrino.android.features.settings.services.PlansPurchasesServiceImpl
import com.syrino.android.features.settings.usecases.GetPastSubscriptionsUseCaseImpl

/** Loads past subscriptions and passes either the error or the mapped purchases on. */
class PastSubscriptionsLoader(
    private val onError: MNConsumer<Any?>,
    private val fragment: SettingsPurchasesListFragment,
    private val onSuccess: MNConsumer<Any?>
) {
    suspend fun load() {
        // New use case and service instances are created on every call, so nothing is cached
        // between loads.
        when (val result = GetPastSubscriptionsUseCaseImpl(PlansPurchasesServiceImpl()).invoke()) {
            is SimpleResult.Failure -> {
                onError.accept(result.error)
            }
            is SimpleResult.Success -> {
                // The flag is set before onSuccess runs, so the consumer already sees it. For
                // example, a totalCountAfter of 3 gives true and 0 gives false.
                fragment.mMorePages = result.data.totalCountAfter > 0
                onSuccess.accept(result.data.items.map { SettingsPurchase(it) })
            }
        }
    }
}
