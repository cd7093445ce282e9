/*
 * Keeps a forward-only paged list of Network results for a search term. The page number and the
 * term are Compose state, so UI that reads them recomposes when they change. The next-page loader
 * is handed this model itself.
 */
package com.syrino.android.features.onboarding.external.screens.searchnetwork.models

import androidx.compose.runtime.setValue
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.contracts.PageLoadStrategy
import com.syrino.android.data.contracts.SearcheableIndexablePageableModel
import com.syrino.android.data.models.generic.ListIndexablePageableModel
import com.syrino.android.features.onboarding.external.screens.searchnetwork.services.NetworkSearchServiceImpl
import network.search.NetworkSearchPageLoader

class SearchNetworkPageableModel: ListIndexablePageableModel<Network>(), SearcheableIndexablePageableModel<Network> {

    /**
     * Null means this model has no backward paging.
     */
    override val previousPageLoadStrategy: PageLoadStrategy? = null

    var page: Int by mutableIntStateOf(1)

    @JvmField
    val networkSearchService = NetworkSearchServiceImpl()

    override var searchTerm: String by mutableStateOf("")

    /**
     * The loader is built once around this instance, so the bound load function serves this model
     * for its whole lifetime.
     */
    override val nextPageLoadStrategy: PageLoadStrategy = PageLoadStrategy(NetworkSearchPageLoader(this)::load)

    /**
     * Resets the inherited list, the page counter and the next-page strategy together, so loading
     * restarts from page 1.
     */
    override fun clear() {
        super.clear()
        page = 1
        nextPageLoadStrategy.clear()
    }

    /**
     * The item key is the network id as a string.
     */
    override fun getItemId(item: Network): String = item.id.toString()

    companion object {
        private const val NUM_PER_PAGE = 20
    }

}
