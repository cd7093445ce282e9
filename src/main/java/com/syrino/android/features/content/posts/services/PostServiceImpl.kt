/*
 * Fetches one post by id by turning the callback-based NetworkPresenter.getPost into a suspending
 * call that returns either a success or a failure result.
 */
package com.syrino.android.features.content.posts.services

import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.PostData
import com.syrino.android.data.result.SimpleResult
import kotlinx.coroutines.CompletableDeferred

class PostServiceImpl : PostService {
    override suspend fun fetchPost(
        postId: Long
    ): SimpleResult<PostData, CommandError> {
        // The two callbacks complete this deferred, and await suspends until one of them does. A
        // later completion is ignored, and if neither callback fires, the call stays suspended.
        val deferred = CompletableDeferred<SimpleResult<PostData, CommandError>>()
        NetworkPresenter.getPost(
            MBApplication.getMainActivity(),
            postId,
            Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.EMOJI_REACTIONS_IN_POSTS_AND_COMMENTS),
            { deferred.complete(it.asSuccessResult()) },
            { deferred.complete(it.asFailureResult()) },
        )

        return deferred.await()
    }
}
