/*
 * Searches the answer options of one custom field through CustomFieldServiceImpl, PAGE_SIZE at a
 * time. Each next-page load sends the field id, the current searchTerm and the page, wraps the
 * returned items as SegmentImpl, appends them and moves the page on. Changing searchTerm alone
 * keeps both the list and the page as they are. clear must run before a new term's results can
 * start from page 1 without the old term's results mixed in.
 */
package com.syrino.android.features.profile.models

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.syrino.android.app.models.spaces.SegmentImpl
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.contracts.PageLoadStrategy
import com.syrino.android.data.contracts.SearcheableIndexablePageableModel
import com.syrino.android.data.models.generic.ListIndexablePageableModel
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.customfields.services.CustomFieldServiceImpl

/**
 * The segments (answer options) of one custom field matching [searchTerm], loaded page by page.
 */
class SearchSegmentsPageableModel(val customFieldId: Long) :
    ListIndexablePageableModel<Segment>(), SearcheableIndexablePageableModel<Segment> {

    private val customFieldService = CustomFieldServiceImpl()

    private var page = 1

    override var searchTerm: String by mutableStateOf("")

    override val previousPageLoadStrategy: PageLoadStrategy? = null

    override val nextPageLoadStrategy: PageLoadStrategy = PageLoadStrategy { fetchPage() }

    private suspend fun fetchPage(): PageLoadResult {
        // searchTerm is read when the load runs, not when the model was built.
        val result = customFieldService.searchCustomFieldSegments(customFieldId, searchTerm, page, PAGE_SIZE)
        return when (result) {
            is SimpleResult.Success -> {
                val segments = result.data.items.map { SegmentImpl(it) }
                items.addAll(segments)
                // Only a successful page moves the counter. A full page of 20 means more may
                // exist; 19 or fewer ends paging.
                page++
                PageLoadResult.Success(segments.size, segments.size >= PAGE_SIZE)
            }
            is SimpleResult.Failure -> PageLoadResult.Error(result.error)
        }
    }

    override fun clear() {
        super.clear()
        // The page is reset together with the list; otherwise the next load would skip the first
        // pages.
        page = 1
        nextPageLoadStrategy.clear()
    }

    override fun getItemId(item: Segment): String = item.id.toString()

    companion object {
        private const val PAGE_SIZE = 20
    }
}
