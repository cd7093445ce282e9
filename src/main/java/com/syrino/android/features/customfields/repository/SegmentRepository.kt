package com.syrino.android.features.customfields.repository

import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.result.SimpleResult

/**
 * Segments (custom field answers and badges): one by id, or the pages of a member's segments of a
 * custom field.
 */
interface SegmentRepository {
    suspend fun getSegmentById(segmentId: Long): SimpleResult<Segment, CommandError>

    suspend fun getCustomFieldSegments(
        userId: Long,
        customFieldId: Long,
        page: Int,
        perPage: Int,
    ): SimpleResult<ListData<Segment>, CommandError>

    /** The segments of a custom field whose names match [term], a page at a time. */
    suspend fun searchCustomFieldSegments(
        customFieldId: Long,
        term: String,
        page: Int,
        perPage: Int,
    ): SimpleResult<ListData<Segment>, CommandError>

    /** Keeps [segment] (a new or changed one) and hands back the stored segment. */
    suspend fun insert(segment: Segment): SimpleResult<Segment, CommandError>
}
