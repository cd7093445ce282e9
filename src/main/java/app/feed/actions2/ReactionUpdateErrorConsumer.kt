/*
 * Takes a CommandError from a reaction request, logs it, recomputes the post's reactions with
 * processReactionUpdate using the inverse of isAdd, and then calls onDone. mode only selects the
 * log text: 0 reports a failed delete and any other value a failed update. Both branches perform
 * the same reversal.
 */
package app.feed.actions2

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.reactions.helpers.processReactionUpdate
import timber.log.Timber
import java.io.Serializable

// Reverts the local reaction change after a failed request.
class ReactionUpdateErrorConsumer(val mode: Int, val postCard: PostCard, val reactionKey: String, val reactionValue: String, val onDone: () -> Unit, val isAdd: Boolean) : MNConsumer<Any?>, Serializable
{
    override fun acceptThrows(input: Any?)
    {
        // The cast runs before the branch, so an input that is not a CommandError throws in every
        // mode.
        val error = input as CommandError
        when(mode)
        {
            0 ->
            {
                Timber.w("Failed to delete reaction: ${error.message}")
                // For example, with isAdd true the helper is called with false, so it applies the
                // opposite of the original change.
                postCard.post.reactions =
                    processReactionUpdate(postCard.post.reactions, reactionKey, reactionValue, isAdd.not())
                onDone()
            }
            else ->
            {
                Timber.w("Failed to update reaction: ${error.message}")
                postCard.post.reactions =
                    processReactionUpdate(postCard.post.reactions, reactionKey, reactionValue, isAdd.not())
                onDone()
            }
        }
    }
}
