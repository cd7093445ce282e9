package app.comment

import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.reactions.data.CurrentUserEmojiReactionData

/**
 * Runs when a comment's reaction update has finished (kind 0): the reactions bar is redrawn with
 * the comment's new counts and the current user's reactions, the same list the update changed.
 */
class CommentReactionsCallback(
    val component: CommentComponent,
    val currentReactions: MutableList<CurrentUserEmojiReactionData>,
    val kind: Int
) : () -> Unit {
    override fun invoke() {
        component.refreshReactions(component.model.reactions, currentReactions)
    }
}
