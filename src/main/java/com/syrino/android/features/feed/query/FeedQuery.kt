package com.syrino.android.features.feed.query

import com.syrino.android.app.models.spaces.features.api.Feed as FeedFeature
import java.io.Serializable

/**
 * Describes which feed to load and the page to load next. Two queries with the same [feedKey]
 * share one FeedInstance.
 */
abstract class FeedQuery : Serializable {
    var page: Int = 1
    open val perPage: Int = FeedFeature.MAIN_FEED_LIST_SIZE

    abstract val feedKey: String

    /** Pagination parameters of the next request. */
    val paginatorQueryMap: Map<String, String>
        get() = mapOf("page" to page.toString(), "per_page" to perPage.toString())

    fun nextPage() {
        page += 1
    }

    fun resetPage() {
        page = 1
    }

    override fun equals(other: Any?): Boolean = other is FeedQuery && other.feedKey == feedKey

    override fun hashCode(): Int = feedKey.hashCode()

    override fun toString(): String = feedKey
}
