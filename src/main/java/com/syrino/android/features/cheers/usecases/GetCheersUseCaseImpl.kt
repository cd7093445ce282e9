/*
 * Loads one page of a post's cheers from CheersService, hands the items to the callback, and
 * reports their count and whether more may follow; a failure carries the service's error.
 */
package com.syrino.android.features.cheers.usecases

import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.json.CheerData
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.cheers.service.CheersService

/**
 * A full page means more cheers may follow; a shorter one is the last.
 */
class GetCheersUseCaseImpl(private val service: CheersService) : GetCheersUseCase {
    override suspend fun execute(
        postId: Long,
        page: Int,
        pageSize: Int,
        onCheersLoaded: (List<CheerData>) -> Unit,
    ): PageLoadResult = when (val result = service.getCheers(postId, page, pageSize)) {
        is SimpleResult.Success -> {
            onCheersLoaded(result.data)
            // With pageSize 20, a page of 20 items sets the flag to true and a page of 15 sets it
            // to false.
            PageLoadResult.Success(result.data.size, result.data.size >= pageSize)
        }
        is SimpleResult.Failure -> PageLoadResult.Error(result.error)
    }
}
