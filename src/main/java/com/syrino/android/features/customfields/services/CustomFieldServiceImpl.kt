/*
 * Turns the callback-based NetworkPresenter custom-field requests into suspend functions. Each
 * method creates a CompletableDeferred and passes the main activity and its own arguments to the
 * matching NetworkPresenter call. The success callback completes the deferred with
 * SimpleResult.success and the error callback with SimpleResult.failure. The method then suspends
 * on await until one of them fires. No state is kept between calls, and MBApplication.mainActivity
 * is read fresh on every request.
 */
package com.syrino.android.features.customfields.services

import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.space.SegmentData
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.customfields.constants.CustomFieldVisiblityType
import com.syrino.android.features.customfields.json.CustomFieldData

import kotlinx.coroutines.CompletableDeferred

class CustomFieldServiceImpl : CustomFieldService {

    override suspend fun getCustomFieldSegments(
        userId: Long,
        customFieldId: Long,
        page: Int,
        perPage: Int
    ): SimpleResult<ListData<SegmentData>, CommandError> {
        // Only the first complete call takes effect, because CompletableDeferred ignores later
        // completions. If neither callback ever runs, await stays suspended until the calling
        // coroutine is cancelled.
        val deferred = CompletableDeferred<SimpleResult<ListData<SegmentData>, CommandError>>()
        NetworkPresenter.getCustomFieldSegments(
            MBApplication.mainActivity,
            userId,
            customFieldId,
            page,
            perPage,
            { deferred.complete(SimpleResult.success(it)) },
            { deferred.complete(SimpleResult.failure(it)) }
        )
        return deferred.await()
    }

    override suspend fun getCustomFields(
        userId: Long,
        includeBadges: Boolean,
        customFieldVisibility: CustomFieldVisiblityType,
        includeOnlyWithResponses: Boolean,
        page: Int,
        perPage: Int,
        perGroup: Int,
        fetchAllSegments: Boolean
    ): SimpleResult<ListData<CustomFieldData>, CommandError> {
        val deferred = CompletableDeferred<SimpleResult<ListData<CustomFieldData>, CommandError>>()
        // All visibility, filter, paging and grouping arguments are forwarded unchanged. No
        // validation or defaulting happens here.
        NetworkPresenter.getCustomFields(
            MBApplication.mainActivity,
            userId,
            includeBadges,
            customFieldVisibility,
            includeOnlyWithResponses,
            page,
            perPage,
            perGroup,
            fetchAllSegments,
            { deferred.complete(SimpleResult.success(it)) },
            { deferred.complete(SimpleResult.failure(it)) }
        )
        return deferred.await()
    }

    override suspend fun searchCustomFieldSegments(
        customFieldId: Long,
        term: String,
        page: Int,
        perPage: Int
    ): SimpleResult<ListData<SegmentData>, CommandError> {
        val deferred = CompletableDeferred<SimpleResult<ListData<SegmentData>, CommandError>>()
        // Unlike getCustomFieldSegments, this search sends no userId. The term is passed as given,
        // so an empty or blank term is not filtered out here.
        NetworkPresenter.searchCustomFieldSegments(
            MBApplication.mainActivity,
            customFieldId,
            term,
            page,
            perPage,
            { deferred.complete(SimpleResult.success(it)) },
            { deferred.complete(SimpleResult.failure(it)) }
        )
        return deferred.await()
    }
}
