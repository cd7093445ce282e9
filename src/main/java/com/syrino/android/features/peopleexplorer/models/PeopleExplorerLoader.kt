/*
 * Loads a space's generated segments one page at a time, 20 per request with minMembers 25, and
 * keeps them in memory as an indexable, pageable list. The next-page strategy calls fetchNext,
 * which turns the callback-based network request into a suspend call. On success appendPage stores
 * the page and moves the page counter forward. count, getItem, getItemPosition and the iterator
 * then read the stored list.
 */
package com.syrino.android.features.peopleexplorer.models

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.contracts.PageLoadStrategy
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.space.GeneratedSegmentData
import kotlinx.coroutines.CompletableDeferred

/**
 * ownableSpaceId defaults to Network.current().id, which is read once when the loader is built, so
 * later space changes do not affect an existing loader.
 */
class PeopleExplorerLoader(
    private val ownableSpaceId: Long = Network.current().id,
) : IndexablePageableModel<GeneratedSegmentData>{
    /**
     * Segments are kept in the order they were requested, and every getter reads this list
     * directly.
     */
    private val segmentsList = mutableListOf<GeneratedSegmentData>()

    /**
     * This is the one-based page to request next. It only advances on success, so after an error
     * the next fetch asks for the same page again.
     */
    private var currentPage = 1

    /**
     * This is null because paging only moves forward from page 1.
     */
    override val previousPageLoadStrategy: PageLoadStrategy? = null

    override val nextPageLoadStrategy: PageLoadStrategy = PageLoadStrategy {
        fetchNext()
    }

    override fun clear() {
        segmentsList.clear()
        // With the counter back at 1, the next fetch rebuilds the list from the first page.
        currentPage = 1
        nextPageLoadStrategy.clear()
    }

    /**
     * Suspends until the callback fires; an error comes back as a PageLoadResult.Error.
     */
    suspend fun fetchNext(): PageLoadResult {
        val deferred = CompletableDeferred<PageLoadResult>()
        NetworkPresenter.getGeneratedSegments(
            FragmentNavigator.subscriptionHandler,
            perPage = 20,
            page = currentPage,
            spaceId = ownableSpaceId,
            minMembers = 25,
            onSuccess = { it: ListData<GeneratedSegmentData> -> appendPage(deferred, it) },
            onError = {
                deferred.complete(PageLoadResult.Error(it))
            }
        )
        return deferred.await()
    }

    /** Adds a loaded page's segments, moves to the next page and completes the fetch. */
    fun appendPage(deferred: CompletableDeferred<PageLoadResult>, page: ListData<*>) {
        // Items that are not GeneratedSegmentData are dropped here, but the result below still
        // reports the unfiltered page size as its count.
        segmentsList.addAll(page.items.filterIsInstance<GeneratedSegmentData>())
        // Paging ends only when a page comes back empty. A full page of 20 and a partial page of 7
        // both report hasMore, and only the request after that, returning 0 items, stops it.
        currentPage++
        deferred.complete(PageLoadResult.Success(count = page.items.size, hasMore = page.items.isNotEmpty()))
    }

    override val count: Int
        get() = segmentsList.size

    /**
     * The iterator works by index over the live list, so segments appended while iterating are
     * also returned.
     */
    override fun iterator(): Iterator<GeneratedSegmentData> = object: Iterator<GeneratedSegmentData> {
        var index = 0

        override fun hasNext() = index < segmentsList.size
        override fun next() = segmentsList[index++]
    }

    override fun getItem(index: Int): GeneratedSegmentData = segmentsList[index]

    /**
     * Items are matched with equals, and the result is -1 when the segment is not in the list.
     */
    override fun getItemPosition(item: GeneratedSegmentData): Int = segmentsList.indexOf(item)

}
