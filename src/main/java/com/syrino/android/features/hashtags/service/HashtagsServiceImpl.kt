/*
 * Turns the network presenter's success and error callbacks into suspending calls. Each method
 * suspends until one of the two consumers fires and resumes with a Result.
 */
package com.syrino.android.features.hashtags.service

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.ListData
import com.syrino.android.features.hashtags.json.data.HashtagData
import com.syrino.android.features.hashtags.models.constants.HashtagEntityType
import com.syrino.android.features.hashtags.models.constants.HashtagField
import com.syrino.android.features.search.data.HighlightedHashtagData
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * [HashtagsService] over the app's network presenter.
 */
class HashtagsServiceImpl : HashtagsService {
    /**
     * Only the items of the returned list reach the caller, and the page data is dropped. If the
     * coroutine is cancelled first, suspendCancellableCoroutine ignores the later resume, and
     * nothing here stops the request.
     */
    override suspend fun getHashtags(
        term: String,
        spaceId: Long,
        targetEntityType: HashtagEntityType,
        targetField: HashtagField,
    ): Result<List<HashtagData>> = suspendCancellableCoroutine { continuation ->
        NetworkPresenter.getHashtags(
            MBApplication.mainActivity,
            term,
            spaceId,
            targetEntityType,
            targetField,
            MNConsumer { listData -> continuation.resume(Result.success(listData.items)) },
            MNConsumer { error -> continuation.resume(Result.failure(error)) }
        )
    }

    /**
     * Unlike getHashtags, this passes the whole ListData on, page data included.
     */
    override suspend fun getHighlightedHashtags(
        spaceId: Long,
        paginationQueryMap: Map<String, String>,
    ): Result<ListData<HighlightedHashtagData>> = suspendCancellableCoroutine { continuation ->
        NetworkPresenter.getHighlightedHashtags(
            MBApplication.mainActivity,
            spaceId,
            paginationQueryMap,
            MNConsumer { listData -> continuation.resume(Result.success(listData)) },
            MNConsumer { error -> continuation.resume(Result.failure(error)) }
        )
    }
}
