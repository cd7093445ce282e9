/*
 * Wraps the callback-based NetworkPresenter.getCheers call as a suspend function. Whichever
 * callback fires completes a CompletableDeferred: success becomes SimpleResult.Success with the
 * response's items, and an error becomes SimpleResult.Failure.
 */
package com.syrino.android.features.cheers.service

import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.CheerData
import com.syrino.android.data.result.SimpleResult
import kotlinx.coroutines.CompletableDeferred

class CheersServiceImpl: CheersService {

  override suspend fun getCheers(postId: Long, page: Int, pageSize: Int): SimpleResult<List<CheerData>, CommandError> {
    val deferred = CompletableDeferred<SimpleResult<List<CheerData>, CommandError>>()
    NetworkPresenter.getCheers(
      MBApplication.mainActivity,
      postId,
      page,
      pageSize,
      { result -> deferred.complete(SimpleResult.Success(result.items)) },
      { error -> deferred.complete(SimpleResult.Failure(error)) }
    )
    // Suspends until one callback completes the deferred; later completions are ignored.
    return deferred.await()
  }
}
