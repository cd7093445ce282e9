package com.syrino.android.features.search

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.InfiniteLoadStrategy
import com.syrino.android.data.contracts.LegacyIndexablePageableModel
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.features.search.constants.SearchSortOrderType
import com.syrino.android.features.search.constants.SearchSortType
import com.syrino.android.features.search.viewmodel.SearchFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * Results of the current search: a term within one space, in the chosen order, loaded forward a
 * page at a time. A new term, space or order starts the results over.
 */
object SearchResults : LegacyIndexablePageableModel<SearchResultData> {
    private const val PAGE_SIZE = 20

    private val items: MutableList<SearchResultData> = mutableListOf()
    private var searchTerm: String = ""
    private var spaceId: Long = -1L
    private var sort = SearchFragmentModel.SearchSort(SearchSortType.RELEVANCE, SearchSortOrderType.DESCENDING)
    private var page = 1
    private var hasNext = true

    fun setSearchTermAndSpaceId(searchTerm: String, spaceId: Long) {
        if (searchTerm == this.searchTerm && spaceId == this.spaceId) return
        this.searchTerm = searchTerm
        this.spaceId = spaceId
        clear()
    }

    fun setSortType(sort: SearchFragmentModel.SearchSort) {
        if (sort == this.sort) return
        this.sort = sort
        clear()
    }

    override fun getLoadStrategy(): InfiniteLoadStrategy = InfiniteLoadStrategy.FORWARD

    override fun clear() {
        items.clear()
        page = 1
        hasNext = true
    }

    override fun fetchNext(handler: SubscriptionHandler, onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>) {
        // Nothing is searched for a blank term.
        if (searchTerm.isBlank()) {
            hasNext = false
            // Answered after the loader's bind: a change notified while the list lays out throws.
            android.os.Handler(android.os.Looper.getMainLooper()).post { onSuccess.accept(0) }
            return
        }

        val term = searchTerm
        val space = spaceId
        val order = sort
        NetworkPresenter.search(
            handler,
            spaceId,
            page,
            PAGE_SIZE,
            term,
            null,
            mutableListOf(),
            sort.sortType,
            sort.sortOrderType,
            true,
            MNConsumer { listData ->
                // A page of an earlier term, space or order arriving after it changed is dropped.
                if (term == searchTerm && space == spaceId && order == sort) deliverResults(onSuccess, listData)
                // Frees the loader, so the first page of the current search is fetched.
                else onSuccess.accept(0)
            },
            MNConsumer { error -> deliverError(onError, error) }
        )
    }

    /** Appends a loaded page and tells [callback] how many results it brought. */
    @Suppress("UNCHECKED_CAST")
    fun deliverResults(callback: MNConsumer<*>, listData: ListData<*>) {
        val results = listData.items.filterIsInstance<SearchResultData>()
        items.addAll(results)
        page += 1
        hasNext = listData.hasMoreItems()
        (callback as MNConsumer<Int>).accept(results.size)
    }

    @Suppress("UNCHECKED_CAST")
    fun deliverError(callback: MNConsumer<*>, error: CommandError) {
        (callback as MNConsumer<CommandError>).accept(error)
    }

    override fun fetchPrevious(handler: SubscriptionHandler, onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>) {
        onSuccess.accept(0)
    }

    override fun getCount(): Int = items.size

    override fun getHasNext(): Boolean = hasNext

    override fun getHasPrevious(): Boolean = false

    override fun getItem(index: Int): SearchResultData = items[index]

    override fun getItemPosition(item: SearchResultData): Int = items.indexOf(item)

    override fun iterator(): MutableIterator<SearchResultData> = items.toMutableList().iterator()
}
