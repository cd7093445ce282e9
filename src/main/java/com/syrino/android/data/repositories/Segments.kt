/*
 * Serves segment lookups, inserts and custom-field segment listings as suspend functions that
 * return SimpleResult. Lookups by id and inserts go to Spaces on the IO dispatcher. The two
 * custom-field methods turn NetworkPresenter's success and error callbacks into one awaited result
 * through a CompletableDeferred. They map each returned SegmentData to a SegmentImpl, so callers
 * only see the Segment type.
 */
package com.syrino.android.data.repositories

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.SegmentImpl
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.space.SegmentData
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.customfields.repository.SegmentRepository
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Repository implementation for Segments data operations.
 *
 * This repository provides data access methods for segments,
 * consolidating all segment-related data operations.
 */
object Segments : SegmentRepository {
    internal val spaces = Spaces

    override suspend fun getSegmentById(segmentId: Long): SimpleResult<Segment, CommandError> {
        // Moves the Spaces lookup onto Dispatchers.IO while the caller stays suspended until it
        // returns.
        return withContext(Dispatchers.IO) {
            spaces.getSegmentById(segmentId)
        }
    }

    override suspend fun getCustomFieldSegments(
        userId: Long,
        customFieldId: Long,
        page: Int,
        perPage: Int,
    ): SimpleResult<ListData<Segment>, CommandError> {
        // Bridges the callback-style request into this suspend function: whichever callback
        // completes it first decides the result, and a later complete call leaves that value
        // unchanged.
        val deferred = CompletableDeferred<SimpleResult<ListData<Segment>, CommandError>>()

        val onSuccess = MNConsumer<ListData<SegmentData>> { response ->
            deferred.complete(SimpleResult.Success(response.mapItems<Segment> { SegmentImpl(it) }))
        }

        val onError = MNConsumer<CommandError> { error ->
            deferred.complete(SimpleResult.Failure(error))
        }

        // Runs on the caller's dispatcher rather than IO and is given the main activity; the
        // result comes back only through onSuccess or onError.
        NetworkPresenter.getCustomFieldSegments(
            MBApplication.getMainActivity(),
            userId,
            customFieldId,
            page,
            perPage,
            onSuccess,
            onError
        )

        // Suspends until one of the callbacks completes the deferred; if neither runs, this call
        // does not return.
        return deferred.await()
    }

    override suspend fun searchCustomFieldSegments(
        customFieldId: Long,
        term: String,
        page: Int,
        perPage: Int,
    ): SimpleResult<ListData<Segment>, CommandError> {
        // Uses the same callback-to-suspend bridge as getCustomFieldSegments, but passes a search
        // term instead of a user id.
        val deferred = CompletableDeferred<SimpleResult<ListData<Segment>, CommandError>>()

        val onSuccess = MNConsumer<ListData<SegmentData>> { response ->
            deferred.complete(SimpleResult.Success(response.mapItems<Segment> { SegmentImpl(it) }))
        }

        val onError = MNConsumer<CommandError> { error ->
            deferred.complete(SimpleResult.Failure(error))
        }

        NetworkPresenter.searchCustomFieldSegments(
            MBApplication.getMainActivity(),
            customFieldId,
            term,
            page,
            perPage,
            onSuccess,
            onError
        )

        return deferred.await()
    }

    override suspend fun insert(segment: Segment): SimpleResult<Segment, CommandError> {
        // Like getSegmentById, runs the Spaces insert on Dispatchers.IO.
        return withContext(Dispatchers.IO) {
            spaces.insert(segment)
        }
    }
}
