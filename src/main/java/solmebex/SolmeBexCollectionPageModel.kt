/*
 * Keeps the pageable list of search results for a SolmeBexCollectionFragment and loads it page by
 * page. The next-page strategy wraps a SolmeBexCollectionPageLoader that calls
 * fetchCollectionSpaces; appendPage then filters the response, appends it and advances the page
 * counter, so each load asks for the page after the last one. clear returns the counter to 1, and
 * updateSpace swaps one entry in place and notifies the fragment's adapter.
 */
package solmebex

import app.deferred.DeferredErrorCallback
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.contracts.PageLoadStrategy
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.data.models.generic.ListIndexablePageableModel
import com.syrino.android.data.models.query.BundleQueryOptions
import com.syrino.android.features.flexspaces.fragments.SolmeBexCollectionFragment
import com.syrino.android.presenters.utils.SubscriptionHandler

class SolmeBexCollectionPageModel(private val fragment: SolmeBexCollectionFragment) :
    ListIndexablePageableModel<SearchResultData>() {
    override val previousPageLoadStrategy: PageLoadStrategy? = null
    /**
     * Page sent with the next request, starting at 1; appendPage advances it and clear resets it.
     */
    private var page: Int = 1
    override val nextPageLoadStrategy = PageLoadStrategy(SolmeBexCollectionPageLoader(this, fragment))

    /**
     * Clear the data from this model.
     */
    override fun clear() {
        super.clear()
        nextPageLoadStrategy.clear()
        page = 1
    }

    fun updateSpace(space: SolmeBex) {
        val itemsSize = this.items.size
        var updateIndex = -1

        // Finds the first entry that is a SolmeBex with the same id; if none matches, both the
        // list and the adapter are left unchanged.
        for (i in 0..<itemsSize) {
            val searchResult = items[i] as SearchResultData
            if (searchResult.isSolmeBex && searchResult.solmeBex.id == space.id) {
                updateIndex = i
                break
            }
        }

        if (updateIndex >= 0) {
            // Swap in a fresh entry for the updated space
            items.removeAt(updateIndex)
            items.add(updateIndex, space.toSearchResultData())
            fragment.componentAdapter
                .notifyItemChanged(fragment.componentAdapter.getAdapterIndex(updateIndex))
        }
    }

    companion object {
        fun fetchCollectionSpaces(
            solmeBexCollectionPageModel: SolmeBexCollectionPageModel,
            subscriptionHandler: SubscriptionHandler,
            onSuccess: DeferredErrorCallback<*>,
            onFailure: DeferredErrorCallback<*>,
        ) {
            val fragment = solmeBexCollectionPageModel.fragment
            // Asks for 10 results at the current page of the fragment's collection, passing the
            // APPROVAL and PROFILE_QUESTIONS gate types; errors go straight to onFailure.
            NetworkPresenter.getSolmeBexCollectionSpaces(
                subscriptionHandler,
                fragment.collection.id,
                solmeBexCollectionPageModel.page,
                10,
                arrayOf<String>(
                    BundleQueryOptions.InternalBundleGateType.APPROVAL.gateType,
                    BundleQueryOptions.InternalBundleGateType.PROFILE_QUESTIONS.gateType
                ),
                { solmeBexList -> appendPage(solmeBexCollectionPageModel, onSuccess, solmeBexList) },
                { error -> onFailure.accept(error) }
            )
        }

        fun appendPage(
            model: SolmeBexCollectionPageModel,
            resultListener: DeferredErrorCallback<*>,
            solmeBexList: ListData<SearchResultData>,
        ) {
            val filteredItems = solmeBexList.items
            val items = ArrayList<SearchResultData>()

            for (filteredItem in filteredItems) {
                // Flex spaces are always kept; other results only when they are galleries
                val keep = if (filteredItem.isSolmeBex) {
                    filteredItem.toSolmeBex(false)
                    true
                } else {
                    filteredItem.isGallery
                }
                if (keep) {
                    items.add(filteredItem)
                }
            }

            // Items are stored and the page is advanced before the listener fires, so the awaiting
            // loader sees the new state. For example, page 2 returning 10 results with 7 kept adds
            // 7 items and sets page to 3.
            model.items.addAll(items)
            model.page++
            resultListener.accept(items)
        }
    }
}
