/*
 * Pages one post's cheers forward only, using a 1-based page number that each next-page load
 * consumes.
 */
package com.syrino.android.features.cheers.models

import com.syrino.android.data.contracts.PageLoadStrategy
import com.syrino.android.data.json.CheerData
import com.syrino.android.data.models.generic.ListIndexablePageableModel
import com.syrino.android.features.cheers.usecases.GetCheersUseCase

class CheerPageableModel(
    val postId: Long,
    val pageSize: Int,
    val getCheersUseCase: GetCheersUseCase
) : ListIndexablePageableModel<CheerData>() {
    override val previousPageLoadStrategy: PageLoadStrategy? = null

    private var currentPage = 1

    // Loads the current page of cheers, then advances to the following page
    override val nextPageLoadStrategy = PageLoadStrategy {
        // The increment runs after execute returns, whatever it yields. For example, the first
        // load asks for page 1 and leaves currentPage at 2.
        getCheersUseCase.execute(postId, currentPage, pageSize, items::addAll).also { currentPage++ }
    }

    override fun clear() {
        super.clear()
        // Reset together with the strategy, so the next load starts again at page 1.
        currentPage = 1
        nextPageLoadStrategy.clear()
    }
}
