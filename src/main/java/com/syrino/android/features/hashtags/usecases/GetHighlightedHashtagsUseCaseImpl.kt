/*
 * Builds pageable lists of highlighted hashtags and fetches their pages from the service.
 */
package com.syrino.android.features.hashtags.usecases

import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.data.json.ListData
import com.syrino.android.data.query.PagePaginator
import com.syrino.android.features.hashtags.service.HashtagsService
import com.syrino.android.features.search.HighlightedHashtags
import com.syrino.android.features.search.data.HighlightedHashtagData

class GetHighlightedHashtagsUseCaseImpl(private val service: HashtagsService) : GetHighlightedHashtagsUseCase {
    override fun invoke(space: OwnableSpace): HighlightedHashtags =
        HighlightedHashtags(PagePaginator(AppConfig.highlightedHashtagPageSize), this).apply {
            setSpaceId(space.id)
        }

    /**
     * Passes the space id and the pagination query map to the service unchanged.
     */
    override suspend fun fetchPage(
        spaceId: Long,
        paginationQueryMap: Map<String, String>,
    ): Result<ListData<HighlightedHashtagData>> = service.getHighlightedHashtags(spaceId, paginationQueryMap)
}
