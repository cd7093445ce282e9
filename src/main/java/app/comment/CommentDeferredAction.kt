/*
 * Runs one deferred step for a comment component, chosen by mode. Mode 0 returns a view binding
 * built over the component's root view. Any other mode opens an emoji picker for the user's
 * current reactions on this comment and returns Unit.
 */
package app.comment

import callbacks.ComponentListCallback
import com.syrino.android.data.constants.TargetableType
import com.syrino.android.databinding.ComponentCommentBinding
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.reactions.data.UserReactionsRepository
import com.syrino.android.features.reactions.screens.EmojiPickerDialog

// mode 0 binds the component's view, any other mode opens the emoji picker
class CommentDeferredAction(val component: CommentComponent, val mode: Int) : () -> Any {
    override fun invoke(): Any {
        return when (mode) {
            0 -> ComponentCommentBinding.bind(component.rootView)

            else -> {
                // The stored reactions for this comment id are copied into a mutable list, which
                // is passed with mode 9 to the picker's callback.
                val currentReactions = UserReactionsRepository.getReactionsByTypeAndId(
                    TargetableType.COMMENT,
                    component.model.comment.id
                ).toMutableList()
                EmojiPickerDialog(ComponentListCallback(component, currentReactions, 9)).show()
                Unit
            }
        }
    }
}
