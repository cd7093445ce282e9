/*
 * Loads the spaces that accept new content, PER_PAGE at a time and only forward, by suspending
 * each load until a network callback completes a CompletableDeferred. page and searchTerm are read
 * when the request is made. clear() resets page to 1 and the next-page strategy, so a new search
 * starts from the top.
 */
package com.syrino.android.features.content.posts.global.data

import app.consumers3.SwitchedConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.contracts.PageLoadStrategy
import com.syrino.android.data.models.Tag
import com.syrino.android.data.models.generic.ListIndexablePageableModel
import kotlinx.coroutines.CompletableDeferred

/**
 * The spaces the member can create content in, for the global "create" flow, matching
 * [searchTerm], a page at a time (SwitchedConsumer 15 adds each page).
 */
class GlobalCreationSpacesPageableModel : ListIndexablePageableModel<Tag>() {
    var page: Int = 1
    var searchTerm: String = ""

    val spaces: MutableList<Tag>
        get() = items

    /**
     * null: no earlier pages are ever loaded.
     */
    override val previousPageLoadStrategy: PageLoadStrategy? = null
    override val nextPageLoadStrategy: PageLoadStrategy = PageLoadStrategy(::fetchNextPage)

    private suspend fun fetchNextPage(): PageLoadResult {
        val deferred = CompletableDeferred<PageLoadResult>()
        NetworkPresenter.getTags(
            FragmentNavigator.subscriptionHandler,
            canCreateContent = true,
            term = searchTerm,
            page = page,
            perPage = PER_PAGE,
            onSuccess = SwitchedConsumer(this, deferred, 15),
            onError = MNConsumer { deferred.complete(PageLoadResult.Error(it)) },
        )
        // Suspends until one callback completes the deferred; a CompletableDeferred completes only
        // once, so the first result wins.
        return deferred.await()
    }

    override fun clear() {
        super.clear()
        page = 1
        nextPageLoadStrategy.clear()
    }

    private companion object {
        const val PER_PAGE = 20
    }
}
