package com.syrino.android.features.hashtags.service

import com.syrino.android.data.json.ListData
import com.syrino.android.features.hashtags.json.data.HashtagData
import com.syrino.android.features.hashtags.models.constants.HashtagEntityType
import com.syrino.android.features.hashtags.models.constants.HashtagField
import com.syrino.android.features.search.data.HighlightedHashtagData

/**
 * Hashtags of a space from the server.
 */
interface HashtagsService {
    /** Hashtags used in [targetField] of [targetEntityType] content of the space, matching [term]. */
    suspend fun getHashtags(
        term: String,
        spaceId: Long,
        targetEntityType: HashtagEntityType,
        targetField: HashtagField,
    ): Result<List<HashtagData>>

    /** One page of the hashtags the space's hosts highlight. */
    suspend fun getHighlightedHashtags(
        spaceId: Long,
        paginationQueryMap: Map<String, String>,
    ): Result<ListData<HighlightedHashtagData>>
}
