/*
 * Wraps two callback-based network calls as suspend functions: one fetches a single member and the
 * other fetches members similar to a member. Each call creates a CompletableDeferred, lets the
 * success or error callback complete it with SimpleResult.Success or SimpleResult.Failure, and
 * awaits it. Callers therefore get one result value instead of callbacks.
 */
package com.syrino.android.features.peopleexplorer.services

import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.result.SimpleResult
import kotlinx.coroutines.CompletableDeferred
import timber.log.Timber

class MembersServiceImpl : MembersService {
    override suspend fun getMember(memberId: Long): SimpleResult<MemberData, CommandError> {
        val deferred = CompletableDeferred<SimpleResult<MemberData, CommandError>>()
        NetworkPresenter.getMember(
            handler = MBApplication.mainActivity,
            memberId = memberId,
            onSuccess = { deferred.complete(SimpleResult.Success(it)) },
            onError = { deferred.complete(SimpleResult.Failure(it)) }
        )
        return deferred.await()
    }

    override suspend fun getSimilarMembers(
        memberId: Long,
        perPage: Int,
    ): SimpleResult<ListData<MemberData>, CommandError> {
        Timber.d("Fetching Similar Members for user $memberId...")

        val deferred = CompletableDeferred<SimpleResult<ListData<MemberData>, CommandError>>()
        // This call always requests page 1, so perPage alone decides how many similar members can
        // come back.
        NetworkPresenter.getSimilarMembers(
            userId = memberId,
            page = 1,
            perPage = perPage,
            onSuccess = { deferred.complete(SimpleResult.Success(it)) },
            onError = { deferred.complete(SimpleResult.Failure(it)) }
        )
        return deferred.await()
    }
}
