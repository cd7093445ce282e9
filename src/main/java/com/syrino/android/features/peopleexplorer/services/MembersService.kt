package com.syrino.android.features.peopleexplorer.services

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.result.SimpleResult

/**
 * Members of the current network, as suspend calls that return a result instead of throwing.
 */
interface MembersService {
    suspend fun getMember(memberId: Long): SimpleResult<MemberData, CommandError>

    suspend fun getSimilarMembers(memberId: Long, perPage: Int): SimpleResult<ListData<MemberData>, CommandError>
}
