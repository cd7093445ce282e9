package com.syrino.android.features.badges.usecases

import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.result.SimpleResult

/**
 * Gives the badge with the given id; a badge is the member segment of a custom field answer.
 */
interface GetBadgeUseCase {
    suspend operator fun invoke(segmentId: Long): SimpleResult<Segment, CommandError>
}
