package com.syrino.android.features.customfields.services

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.space.SegmentData
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.customfields.constants.CustomFieldVisiblityType
import com.syrino.android.features.customfields.json.CustomFieldData

/** Custom fields of members and the segments (answers) they offer, page by page. */
interface CustomFieldService {

    /** The segments [userId] chose for the custom field [customFieldId]. */
    suspend fun getCustomFieldSegments(
        userId: Long,
        customFieldId: Long,
        page: Int,
        perPage: Int,
    ): SimpleResult<ListData<SegmentData>, CommandError>

    /** The custom fields of [userId] as [customFieldVisibility] allows to see them. */
    suspend fun getCustomFields(
        userId: Long,
        includeBadges: Boolean,
        customFieldVisibility: CustomFieldVisiblityType,
        includeOnlyWithResponses: Boolean,
        page: Int,
        perPage: Int,
        perGroup: Int,
        fetchAllSegments: Boolean,
    ): SimpleResult<ListData<CustomFieldData>, CommandError>

    /** The segments of [customFieldId] matching [term]. */
    suspend fun searchCustomFieldSegments(
        customFieldId: Long,
        term: String,
        page: Int,
        perPage: Int,
    ): SimpleResult<ListData<SegmentData>, CommandError>
}
