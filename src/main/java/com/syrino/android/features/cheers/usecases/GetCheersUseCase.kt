package com.syrino.android.features.cheers.usecases

import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.json.CheerData

/**
 * Loads one page of a post's cheers and hands them to [onCheersLoaded].
 */
interface GetCheersUseCase {
    suspend fun execute(
        postId: Long,
        page: Int,
        pageSize: Int,
        onCheersLoaded: (List<CheerData>) -> Unit = {},
    ): PageLoadResult
}
