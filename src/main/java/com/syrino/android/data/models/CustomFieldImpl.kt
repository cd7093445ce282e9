/*
 * Wraps CustomFieldData as a CustomField, reading every plain property straight from the data. The
 * segments model starts with the segments that came embedded in the data, then fetches further
 * pages over the network. Each fetched page is merged by id, so only new segments are appended. A
 * page counter advances on each successful fetch, and clear() rewinds it.
 */
package com.syrino.android.data.models

import com.syrino.android.app.models.spaces.SegmentImpl
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.contracts.PageLoadStrategy
import com.syrino.android.data.models.generic.ListIndexablePageableModel
import com.syrino.android.features.customfields.constants.ResponseType
import com.syrino.android.features.customfields.json.CustomFieldData
import com.syrino.android.features.customfields.models.CustomField
import com.syrino.android.app.callbacks.MNConsumer
import kotlinx.coroutines.CompletableDeferred

/**
 * A custom field of the member [userId] over the data the server sent. The segments the data
 * carries are shown first; more of the member's segments of this field load page by page.
 */
class CustomFieldImpl(
    val userId: Long,
    private val data: CustomFieldData,
) : CustomField
{
    override val id: Long
        get() = data.id

    override val title: String
        get() = data.title

    override val description: String
        get() = data.description

    override val placeholder: String
        get() = data.placeholder

    override val responseType: ResponseType?
        get() = data.responseType

    override var textAnswer: String
        get() = data.textAnswer
        set(value)
        {
            // The answer is stored in the wrapped data itself, so later reads of textAnswer return
            // the edited text.
            data.textAnswer = value
        }

    override val maxCharacters: Int
        get() = data.maxCharacters

    override val maxResponses: Int
        get() = data.maxResponses

    override val allowAdHoc: Boolean
        get() = data.allowAdHoc

    override val totalMemberships: Int
        get() = data.totalMemberships

    // Created once per field, so pages already loaded stay in the list across reads.
    override val segments: ListIndexablePageableModel<Segment> = SegmentsModel()

    /**
     * The field's segments: those sent with the field, then further pages until all
     * [totalMemberships] are loaded.
     */
    private inner class SegmentsModel : ListIndexablePageableModel<Segment>()
    {
        // Starts at FIRST_PAGE even though embedded segments are already held, so the first fetch
        // may return some of them again.
        private var page = FIRST_PAGE

        init
        {
            items.addAll(data.segments.map { SegmentImpl(it) })
        }

        override val previousPageLoadStrategy: PageLoadStrategy? = null

        // The apply below sets hasMore at creation: for example, 5 embedded segments out of 12
        // memberships start with more to load.
        override val nextPageLoadStrategy: PageLoadStrategy = PageLoadStrategy {
            val deferred = CompletableDeferred<PageLoadResult>()
            NetworkPresenter.getCustomFieldSegments(
                FragmentNavigator.subscriptionHandler,
                userId,
                id,
                page,
                PER_PAGE,
                MNConsumer { result ->
                    page++
                    val known = items.map { it.id }.toSet()
                    // Example: 3 embedded segments and a first page of 20 that repeats them gives
                    // 17 added, and Success reports 17.
                    val added = result.items.filter { it.id !in known }.map { SegmentImpl(it) }
                    items.addAll(added)
                    // Paging stops once all memberships are held or a page comes back empty,
                    // whichever happens first.
                    deferred.complete(PageLoadResult.Success(added.size, items.size < totalMemberships && result.isNotEmpty()))
                },
                MNConsumer { error -> deferred.complete(PageLoadResult.Error(error)) }
            )
            // Suspends until either the success or the error consumer completes the deferred.
            deferred.await()
        }.apply { hasMore = items.size < totalMemberships }

        override fun clear()
        {
            super.clear()
            // Rewinding here lets paging after a clear restart from FIRST_PAGE.
            page = FIRST_PAGE
            nextPageLoadStrategy.clear()
        }
    }

    private companion object
    {
        const val FIRST_PAGE = 1
        const val PER_PAGE = 20
    }
}
