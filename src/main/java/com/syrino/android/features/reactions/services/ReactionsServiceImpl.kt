/*
 * Fetches the current user's emoji reactions on posts, or on a post's comments, by turning
 * callback-based NetworkPresenter requests into suspend functions. Each method creates a
 * CompletableDeferred and starts the request with the FragmentNavigator subscription handler. It
 * wraps the success or error callback's value in a SimpleResult to complete the deferred, then
 * suspends until that happens.
 */
package com.syrino.android.features.reactions.services

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.ListData
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.reactions.data.CurrentUserEmojiReactionData

import kotlinx.coroutines.CompletableDeferred

internal class ReactionsServiceImpl : ReactionsService {
    override suspend fun fetchCurrentUserPostReactions(page: Int, perPage: Int): SimpleResult<ListData<CurrentUserEmojiReactionData>, CommandError> {
        val deferred = CompletableDeferred<SimpleResult<ListData<CurrentUserEmojiReactionData>, CommandError>>()
        NetworkPresenter.getCurrentUserPostReactions(
            FragmentNavigator.subscriptionHandler,
            page,
            perPage,
            onSuccess = { deferred.complete(SimpleResult.success(it)) },
            onError = { deferred.complete(SimpleResult.failure(it)) },
        )
        // Suspends until one of the callbacks completes the deferred; if neither is ever called,
        // this call never returns.
        return deferred.await()
    }

    /**
     * Works the same way as the post variant, with postId choosing which post's comment reactions
     * are paged.
     */
    override suspend fun fetchCurrentUserCommentReactions(postId: Long, page: Int, perPage: Int): SimpleResult<ListData<CurrentUserEmojiReactionData>, CommandError> {
        val deferred = CompletableDeferred<SimpleResult<ListData<CurrentUserEmojiReactionData>, CommandError>>()
        NetworkPresenter.getCurrentUserCommentReactions(
            FragmentNavigator.subscriptionHandler,
            postId,
            page,
            perPage,
            onSuccess = { deferred.complete(SimpleResult.success(it)) },
            onError = { deferred.complete(SimpleResult.failure(it)) },
        )
        return deferred.await()
    }
}
