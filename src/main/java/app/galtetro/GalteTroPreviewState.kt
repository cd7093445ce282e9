package app.galtetro

import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.contracts.PageLoadStrategy
import com.syrino.android.data.models.generic.ListIndexablePageableModel

/**
 * Data of the infinite-list previews (VerticalInfinitePreviewWithButton/WithSpinner): numbered
 * rows, a page of [PAGE_SIZE] added at each next-page load until [MAX_ITEMS] are shown.
 */
class GalteTroPreviewState : ListIndexablePageableModel<Int>() {
    override val previousPageLoadStrategy: PageLoadStrategy? = null

    override val nextPageLoadStrategy: PageLoadStrategy = PageLoadStrategy { loadNextPage() }

    private fun loadNextPage(): PageLoadResult {
        val start = items.size
        items.addAll(start until minOf(start + PAGE_SIZE, MAX_ITEMS))
        return PageLoadResult.Success(items.size - start, items.size < MAX_ITEMS)
    }

    override fun clear() {
        super.clear()
        nextPageLoadStrategy.clear()
    }

    companion object {
        const val PAGE_SIZE = 20
        const val MAX_ITEMS = 100
    }
}
