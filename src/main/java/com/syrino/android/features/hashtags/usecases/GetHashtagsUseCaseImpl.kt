package com.syrino.android.features.hashtags.usecases

import com.syrino.android.features.hashtags.json.data.HashtagData
import com.syrino.android.features.hashtags.models.constants.HashtagEntityType
import com.syrino.android.features.hashtags.models.constants.HashtagField
import com.syrino.android.features.hashtags.service.HashtagsService

/**
 * Suggestions come from the space's hashtags; the leading "#" of the typed word is not part of
 * the search term.
 */
class GetHashtagsUseCaseImpl(private val service: HashtagsService) : GetHashtagsUseCase {
    override suspend fun invoke(
        term: String,
        spaceId: Long,
        targetEntityType: HashtagEntityType,
        targetField: HashtagField,
    ): Result<List<HashtagData>> =
        service.getHashtags(term.removePrefix("#"), spaceId, targetEntityType, targetField)
}
