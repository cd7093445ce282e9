/*
 * Handles an emoji reaction picked on a comment in one of two ways, chosen by mode. Mode 0 copies
 * the stored reactions for the comment and asks the comment to update them for the picked base
 * emoji. It then redraws the component's reactions from the model and that same list. Any other
 * mode opens a dialog listing the users who reacted with that emoji. The dialog's pageable model
 * carries the comment id, the post id and the emoji.
 */
package app.comment

import com.syrino.android.data.constants.TargetableType
import com.syrino.android.features.chat.compose.models.CommentUsersReactionsPageableModel
import com.syrino.android.features.chat.compose.screens.UsersReactionsDialog
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.reactions.data.EmojiReactionData
import com.syrino.android.features.reactions.data.UserReactionsRepository

// mode 0 applies the selected reaction, any other mode shows who reacted with it
class CommentReactionSelectCallback(val component: CommentComponent, val mode: Int) :
    (EmojiReactionData) -> Unit {
    override fun invoke(data: EmojiReactionData) {
        when (mode) {
            0 -> {
                val currentReactions = UserReactionsRepository.getReactionsByTypeAndId(
                    TargetableType.COMMENT,
                    component.model.comment.id
                ).toMutableList()
                // One mutable list goes to updateReactions, to the callback built here with mode
                // 0, and to refreshReactions, so all three work on the same copy.
                component.model.comment.updateReactions(
                    data.baseEmoji,
                    currentReactions,
                    CommentReactionsCallback(component, currentReactions, 0)
                )
                component.refreshReactions(
                    component.model.reactions,
                    currentReactions
                )
            }

            else -> {
                val baseEmoji = data.baseEmoji
                UsersReactionsDialog(
                    baseEmoji,
                    CommentUsersReactionsPageableModel().apply {
                        commentId = component.model.comment.id
                        postId = component.model.comment.card.postId
                        this.baseEmoji = data.baseEmoji
                    }).show()
            }
        }
    }
}
