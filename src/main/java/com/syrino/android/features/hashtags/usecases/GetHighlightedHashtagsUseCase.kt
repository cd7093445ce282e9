package com.syrino.android.features.hashtags.usecases

import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.data.json.ListData
import com.syrino.android.features.hashtags.service.HashtagsServiceImpl
import com.syrino.android.features.search.HighlightedHashtags
import com.syrino.android.features.search.data.HighlightedHashtagData

/**
 * The hashtags the hosts of a space highlight, loaded page by page. The companion is the app's
 * default use case, over the network.
 */
interface GetHighlightedHashtagsUseCase {
    /** A pageable list of the highlighted hashtags of [space]. */
    operator fun invoke(space: OwnableSpace): HighlightedHashtags

    /** One page of the highlighted hashtags of [spaceId]. */
    suspend fun fetchPage(spaceId: Long, paginationQueryMap: Map<String, String>): Result<ListData<HighlightedHashtagData>>

    companion object : GetHighlightedHashtagsUseCase by GetHighlightedHashtagsUseCaseImpl(HashtagsServiceImpl())
}
