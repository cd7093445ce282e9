/*
 * Fetches one page of custom fields for a space, wraps each in CustomFieldImpl bound to that
 * space, and copies the page counts into a new ListData. Segments of all loaded fields are
 * inserted into the segment store before the page is returned. A service failure is passed through
 * with its error, and nothing is stored.
 */
package app.repository.jobs

import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.data.json.ListData
import com.syrino.android.data.models.CustomFieldImpl
import com.syrino.android.data.repositories.CustomFields
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.customfields.constants.CustomFieldVisiblityType

suspend fun CustomFieldSegmentSync(
    spaceId: Long,
    statuses: Boolean,
    visibility: CustomFieldVisiblityType?,
    hidden: Boolean,
    pageNum: Int,
    pageSizeNum: Int,
    pageWellPagination: Int,
    calculateTotal: Boolean
): SimpleResult<ListData<CustomFieldImpl>, CommandError> {
    // A null visibility becomes BOTH; every other argument reaches the service unchanged.
    return when (val result = CustomFields.customFieldService.getCustomFields(spaceId, statuses, visibility ?: CustomFieldVisiblityType.BOTH, hidden, pageNum, pageSizeNum, pageWellPagination, calculateTotal)) {
        is SimpleResult.Success -> {
            // Each item is wrapped with spaceId, so for space 7 every field carries 7.
            val needsAuth   = result.data.items.map { CustomFieldImpl(spaceId, it) }
            val toReturn    = ListData<CustomFieldImpl>()
            toReturn.items  = needsAuth
            // Counts are copied from the response, not recomputed from the mapped list.
            toReturn.totalCount = result.data.totalCount
            toReturn.totalCountAfter = result.data.totalCountAfter
            toReturn.totalCountBefore = result.data.totalCountBefore
            // Store every segment attached to the loaded fields
            val segments    = ArrayList<Segment>()
            // Segments are collected in field order; one shared by two fields is added and
            // inserted twice.
            needsAuth.forEach {
                segments.addAll(it.segments)
            }
            segments.forEach {
                CustomFields.segments.insert(it)
            }
            SimpleResult.Success<ListData<CustomFieldImpl>, CommandError>(toReturn)
        }
        is SimpleResult.Failure -> {
            // Rewrapped because the success type differs from the service result.
            SimpleResult.Failure<ListData<CustomFieldImpl>, CommandError>(result.error)
        }
    }
}
