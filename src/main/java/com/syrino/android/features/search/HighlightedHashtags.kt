/*
 * Holds the highlighted hashtags of one space in memory and pages forward through them. fetchNext
 * asks the use case for the paginator's current page, appends the items and advances the
 * paginator. Nothing loads until setSpaceId gets a non-negative id. Changing the space resets the
 * items, the paginator and the load strategy together. Loading backward is not offered.
 */
package com.syrino.android.features.search

import com.syrino.android.app.managers.AppConfig
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.contracts.PageLoadStrategy
import com.syrino.android.data.query.PagePaginator
import com.syrino.android.features.hashtags.usecases.GetHighlightedHashtagsUseCase
import com.syrino.android.features.search.data.HighlightedHashtagData
import timber.log.Timber

/**
 * The highlighted hashtags of one space, loaded a page at a time through [useCase].
 */
class HighlightedHashtags(
    private val paginator: PagePaginator,
    private val useCase: GetHighlightedHashtagsUseCase,
) : IndexablePageableModel<HighlightedHashtagData> {

    constructor(useCase: GetHighlightedHashtagsUseCase) :
        this(PagePaginator(AppConfig.highlightedHashtagPageSize), useCase)

    private val items: MutableList<HighlightedHashtagData> = mutableListOf()
    /**
     * -1 means no space has been chosen yet, and fetchNext returns NoOp while the id is negative.
     */
    private var spaceId: Long = -1L

    /** Space whose hashtags are listed; changing it starts the list over. */
    fun setSpaceId(spaceId: Long) {
        if (this.spaceId != spaceId) {
            this.spaceId = spaceId
            clear()
        }
    }

    override val nextPageLoadStrategy: PageLoadStrategy = PageLoadStrategy(::fetchNext)

    override val previousPageLoadStrategy: PageLoadStrategy? = null

    override val count: Int
        get() = items.size

    override fun getItem(index: Int): HighlightedHashtagData = items[index]

    override fun getItemPosition(target: HighlightedHashtagData): Int = items.indexOf(target)

    /**
     * Iterates over a copy, so pages appended during iteration do not disturb it.
     */
    override fun iterator(): Iterator<HighlightedHashtagData> = items.toList().iterator()

    override fun clear() {
        items.clear()
        paginator.reset()
        // All three are reset together, so the next fetch starts from the first page of the new
        // space.
        nextPageLoadStrategy.clear()
    }

    suspend fun fetchNext(): PageLoadResult {
        if (spaceId < 0) return PageLoadResult.NoOp

        // The paginator advances only on success, so a failed page is requested again next time.
        // An error that is not a CommandError is replaced by the generic one.
        return useCase.fetchPage(spaceId, paginator.queryMap).fold(
            onSuccess = { listData ->
                items.addAll(listData.items)
                paginator.next()
                PageLoadResult.Success(listData.items.size, listData.hasMoreItems())
            },
            onFailure = { error ->
                Timber.w("Failed to load highlighted hashtags: ${error.message}")
                PageLoadResult.Error(error as? com.syrino.android.app.network.CommandError
                    ?: com.syrino.android.app.network.CommandError.genericError())
            }
        )
    }
}
