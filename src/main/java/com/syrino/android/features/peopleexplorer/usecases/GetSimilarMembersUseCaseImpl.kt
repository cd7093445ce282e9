package com.syrino.android.features.peopleexplorer.usecases

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.peopleexplorer.services.MembersService

/**
 * The members most similar to a member (shared answers and interests), at most [perPage] of them.
 */
class GetSimilarMembersUseCaseImpl(private val membersService: MembersService) {
    suspend operator fun invoke(memberId: Long, perPage: Int): SimpleResult<ListData<MemberData>, CommandError> =
        membersService.getSimilarMembers(memberId, perPage)
}
