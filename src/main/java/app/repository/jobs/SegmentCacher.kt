/*
 * Caches the given segment in Spaces and always reports success with that same segment, as no
 * failure path exists.
 */
package app.repository.jobs

import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.result.SimpleResult

suspend fun SegmentCacher(segment: Segment): SimpleResult<Segment, CommandError> {
    Spaces.cache(segment)
    return SimpleResult.Success<Segment, CommandError>(segment)
}
