/*
 * Meets GetBadgeUseCase by passing the segment id straight to the segment repository and returning
 * its result.
 */
package com.syrino.android.features.badges.usecases

import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.customfields.repository.SegmentRepository
import com.syrino.android.data.result.SimpleResult

class GetBadgeUseCaseImpl(private val segmentRepository: SegmentRepository) : GetBadgeUseCase {
    /**
     * There is no check or mapping here, so a failed lookup comes back as the repository's own
     * Failure.
     */
    override suspend fun invoke(segmentId: Long): SimpleResult<Segment, CommandError> =
        segmentRepository.getSegmentById(segmentId)
}
