package com.syrino.android.features.reactions.helpers

import com.syrino.android.features.reactions.data.EmojiReactionData

/**
 * Updates a list of emoji reactions based on the given parameters and returns a new copy.
 *
 * @param reactions The list of emoji reactions currently available
 * @param baseEmoji The base emoji to modify the counts for
 * @param emoji The emoji (with skin tone) to modify
 * @param currentUserReacted Whether the current user has reacted to the given reaction
 * @param onUpdate A callback which is fired when the list is updated
 * @param onDelete A callback which is fired when an item is deleted from the list
 *
 * @return The list of emoji reactions, updated with the given parameters
 */
fun processReactionUpdate(
    reactions: List<EmojiReactionData>,
    baseEmoji: String,
    emoji: String,
    currentUserReacted: Boolean,
    onUpdate: () -> Unit = {},
    onDelete: () -> Unit = {}
): List<EmojiReactionData> {
    // Only the first entry with a matching baseEmoji is used, so duplicate base emojis in the list
    // are never merged.
    val updatedReaction: EmojiReactionData? = reactions.firstOrNull { it.baseEmoji == baseEmoji }

    // Branch order matters: the null check must come first so that later branches can read
    // updatedReaction.count.
    return when {
        // If no one has reacted yet, add this reaction
        updatedReaction == null -> {
            (reactions + EmojiReactionData(baseEmoji, mapOf(emoji to 1), 1)).also { onUpdate() }
        }

        // If the current user has only reacted with this emoji, remove this reaction
        currentUserReacted && updatedReaction.count == 1 -> {
            // This drops the whole base-emoji entry, including its skin-tone variants, because the
            // user's reaction was its only one.
            reactions.filter { it.baseEmoji != baseEmoji }.also { onDelete() }
        }

        // If the current user has reacted with more than just this emoji, update this reaction
        currentUserReacted && updatedReaction.count > 1 -> {
            // Example: count 3 with {a:1, b:2}, removing a, gives count 2 with {b:2}. Removing b
            // instead gives {a:1, b:1}.
            reactions.map { reaction ->
                if (reaction.baseEmoji == baseEmoji) {
                    reaction.copy(
                        count = reaction.count - 1,
                        emojis = when (reaction.emojis[emoji]) {
                            // An emoji whose tally would reach zero is removed rather than kept
                            // with a 0 value.
                            1 -> reaction.emojis.filter { it.key != emoji }
                            else -> reaction.emojis.map {
                                // An emoji missing from the map falls through to here and stays
                                // absent, while count is still decremented.
                                if (it.key == emoji) it.key to it.value - 1
                                else it.key to it.value
                            }.toMap()
                        }
                    )
                } else {
                    reaction
                }
            }.also { onDelete() }
        }

        // If this is a pre-existing reaction that the current user has not reacted with, add this reaction
        !currentUserReacted && updatedReaction.count > 0 -> {
            // Example: count 2 with {a:2}, adding b, gives count 3 with {a:2, b:1}.
            reactions.map { reaction ->
                if (reaction.baseEmoji == baseEmoji) {
                    reaction.copy(
                        count = reaction.count + 1,
                        // A missing emoji entry starts at 1
                        emojis = reaction.emojis.toMutableMap().apply { this[emoji] = this[emoji]?.inc() ?: 1 }
                    )
                } else {
                    // Other reactions keep their positions, so the bar order stays stable.
                    reaction
                }
            }.also { onUpdate() }
        }

        else -> reactions
    }
}
