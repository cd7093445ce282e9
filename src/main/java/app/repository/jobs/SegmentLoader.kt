/*
 * Looks up a segment by id and always succeeds, returning null when the entry is missing or is not
 * a Segment.
 */
package app.repository.jobs

import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.data.repositories.Segments
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.result.SimpleResult

suspend fun SegmentLoader(segmentId: Long): SimpleResult<Segment?, CommandError> {
    return SimpleResult.Success<Segment?, CommandError>(Segments.spaces.get(segmentId) as? Segment)
}
