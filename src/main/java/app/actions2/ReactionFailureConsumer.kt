/*
 * Undoes a comment reaction after a failed command by updating both the shared user reaction store
 * and the caller's reaction list, then calls onDone. Each record is built from the same base emoji
 * and emoji and targets the comment's id with the comment type.
 */
package app.actions2

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.TargetableType
import com.syrino.android.data.json.TargetableData
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.reactions.data.CurrentUserEmojiReactionData
import com.syrino.android.features.reactions.data.UserReactionsRepository
import java.io.Serializable
import timber.log.Timber

// Rolls back a local comment reaction change after the server call failed:
// mode 0 restores a deleted reaction, mode 1 removes an added one.
class ReactionFailureConsumer(
    @JvmField val mode: Int,
    @JvmField val comment: Comment,
    @JvmField val baseEmoji: String,
    @JvmField val emoji: String,
    @JvmField val reactions: MutableList<TargetableData>,
    @JvmField val onDone: () -> Unit,
): MNConsumer<CommandError>, Serializable {
    @Throws(Throwable::class)
    override fun acceptThrows(error: CommandError) {
        // Only mode 0 restores; any other mode, not just 1, takes the removal path.
        when (mode) {
            0 -> {
                Timber.w("Reaction Delete Failed: ${error.message}")
                val reaction = CurrentUserEmojiReactionData(baseEmoji, emoji)
                reaction.targetableId = comment.id
                val type = TargetableType.COMMENT
                reaction.targetableType = type
                UserReactionsRepository.addReaction(reaction, type)
                // The list gets its own object rather than the one handed to the repository.
                val restored: TargetableData = CurrentUserEmojiReactionData(baseEmoji, emoji)
                restored.targetableId = comment.id
                restored.targetableType = type
                reactions.add(restored)
                // onDone runs only after both the repository and the list have been updated.
                onDone()
            }
            else -> {
                Timber.w("Reaction Update Failed: ${error.message}")
                val reaction = CurrentUserEmojiReactionData(baseEmoji, emoji)
                reaction.targetableId = comment.id
                val type = TargetableType.COMMENT
                reaction.targetableType = type
                UserReactionsRepository.removeReaction(reaction, type)
                // This matches on baseEmoji alone, so it drops every entry with that base emoji
                // whatever its variant. An entry of another type fails the cast.
                reactions.removeIf { (it as CurrentUserEmojiReactionData).baseEmoji == baseEmoji }
                onDone()
            }
        }
    }
}
