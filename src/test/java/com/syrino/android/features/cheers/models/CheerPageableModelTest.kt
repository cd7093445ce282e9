/*
 * Drives CheerPageableModel with a fake GetCheersUseCase that records each requested page,
 * delivers a full page of empty cheers and always reports that more remain. The test pins that
 * fetchMore advances page by page and that clear resets both the item count and the page counter.
 */
package com.syrino.android.features.cheers.models

import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.json.CheerData
import com.syrino.android.features.cheers.usecases.GetCheersUseCase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class CheerPageableModelTest {
    private val requestedPages = mutableListOf<Int>()
    private val useCase = object : GetCheersUseCase {
        override suspend fun execute(
            postId: Long, page: Int, pageSize: Int, onCheersLoaded: (List<CheerData>) -> Unit,
        ): PageLoadResult {
            requestedPages += page
            // Delivering exactly pageSize items makes the count grow by 2 per fetch, so two
            // fetches give 4.
            onCheersLoaded(List(pageSize) { CheerData() })
            return PageLoadResult.Success(pageSize, hasMore = true)
        }
    }

    @Test
    fun cheersLoadPageAfterPageAndStartOverFromPageOneAfterClear() = runBlocking {
        val model = CheerPageableModel(postId = 9L, pageSize = 2, getCheersUseCase = useCase)
        model.nextPageLoadStrategy.fetchMore()
        model.nextPageLoadStrategy.fetchMore()
        assertEquals(4, model.count)

        model.clear()
        assertEquals(0, model.count)
        model.nextPageLoadStrategy.fetchMore()
        // The pages 1, 2 and then 1 again show that paging restarts from the first page after
        // clear.
        assertEquals(listOf(1, 2, 1), requestedPages)
        assertEquals(2, model.count)
    }
}
