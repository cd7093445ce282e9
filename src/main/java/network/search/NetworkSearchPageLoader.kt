/*
 * Loads one page of networks for the current search term into a shared SearchNetworkPageableModel
 * and reports the outcome as a PageLoadResult. Each call reads the model's page and advances it
 * after a success.
 */
package network.search

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.onboarding.external.screens.searchnetwork.models.SearchNetworkPageableModel

class NetworkSearchPageLoader(val model: SearchNetworkPageableModel) {
    suspend fun load(): PageLoadResult {
        // An empty term skips the request and returns an empty result with the flag false, leaving
        // page and items untouched.
        if (model.searchTerm.isNotEmpty()) {
            // Requests the model's current page with a fixed page size of 20.
            val result = model.networkSearchService.getNetworks(model.searchTerm, model.page, 20)

            return when (result) {
                is SimpleResult.Success -> {
                    val networks = result.data.items.map {
                        Network.from(it)
                    }

                    // page advances only on success, so after a failure the next call requests the
                    // same page again; page 3 becomes 4 after a successful load.
                    model.page++
                    model.items.addAll(networks)

                    PageLoadResult.Success(result.data.size(), result.data.isNotEmpty())
                }
                is SimpleResult.Failure -> PageLoadResult.Error(result.error)
            }
        }

        return PageLoadResult.Success(0, false)
    }
}
