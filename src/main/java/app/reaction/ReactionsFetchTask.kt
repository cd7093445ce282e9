/*
 * Requests one page of the current user's reactions on posts or comments from the reactions
 * service. The page number is read from a shared IntRef, so the caller can advance it between
 * calls without building a new reference.
 */
package app.reaction

import com.syrino.android.data.constants.TargetableType
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.reactions.data.UserReactionsRepository
import kotlin.jvm.internal.Ref

class ReactionsFetchTask(
    val type: TargetableType,
    val pageRef: Ref.IntRef,
    val targetId: Long
) {

    suspend fun fetch(): SimpleResult<*, *> =
        when (type) {
            TargetableType.POST -> {
                UserReactionsRepository
                    .service
                    .fetchCurrentUserPostReactions(
                        pageRef.element,
                        REACTIONS_PER_PAGE
                    )
            }

            TargetableType.COMMENT -> {
                UserReactionsRepository
                    .service
                    .fetchCurrentUserCommentReactions(
                        targetId,
                        pageRef.element,
                        REACTIONS_PER_PAGE
                    )
            }

            else -> throw IllegalArgumentException("Unsupported type: $type")
        }

    companion object {
        /**
         * Page size sent with every request of either type.
         */
        private const val REACTIONS_PER_PAGE = 100
    }
}
