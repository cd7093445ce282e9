/*
 * A single suspending call that returns the matching hashtags as a Result, so callers fold success
 * and failure without catching.
 */
package com.syrino.android.features.hashtags.usecases

import com.syrino.android.features.hashtags.json.data.HashtagData
import com.syrino.android.features.hashtags.models.constants.HashtagEntityType
import com.syrino.android.features.hashtags.models.constants.HashtagField

/**
 * Hashtag suggestions for the word being typed.
 */
interface GetHashtagsUseCase {
    /**
     * As an operator, it lets callers call an instance like a function.
     */
    suspend operator fun invoke(
        term: String,
        spaceId: Long,
        targetEntityType: HashtagEntityType,
        targetField: HashtagField,
    ): Result<List<HashtagData>>
}
