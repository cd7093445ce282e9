package com.syrino.android.features.reactions.services

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.TargetableType
import com.syrino.android.data.json.ListData
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.reactions.data.CurrentUserEmojiReactionData
import com.syrino.android.features.reactions.data.CurrentUserReactionsResponse

/**
 * The current user's own emoji reactions, from the server.
 */
interface ReactionsService {
    suspend fun fetchCurrentUserPostReactions(
        page: Int,
        perPage: Int
    ): SimpleResult<ListData<CurrentUserEmojiReactionData>, CommandError>

    suspend fun fetchCurrentUserCommentReactions(
        postId: Long,
        page: Int,
        perPage: Int
    ): SimpleResult<ListData<CurrentUserEmojiReactionData>, CommandError>

    /**
     * Every reaction of the current user on [type] items (on the comments of post [parentId] for
     * comments), all pages, grouped by the item reacted to. A failed page ends the list there.
     */
    suspend fun getCurrentUserReactions(type: TargetableType, parentId: Long): CurrentUserReactionsResponse {
        val reactions = mutableListOf<CurrentUserEmojiReactionData>()
        var page = 1
        while (true) {
            val result = when (type) {
                TargetableType.COMMENT -> fetchCurrentUserCommentReactions(parentId, page, PAGE_SIZE)
                else -> fetchCurrentUserPostReactions(page, PAGE_SIZE)
            }
            val listData = (result as? SimpleResult.Success)?.data ?: break
            reactions.addAll(listData.items)
            if (!listData.hasMoreItems()) break
            page += 1
        }
        return CurrentUserReactionsResponse(reactions.groupBy { it.targetableId })
    }

    companion object {
        const val PAGE_SIZE = 50
    }
}
