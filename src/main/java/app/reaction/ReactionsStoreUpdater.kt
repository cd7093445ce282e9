/*
 * Replaces the repository's stored reactions for one type with the given items. If the type has no
 * list yet, an empty one is created first.
 */
package app.reaction

import com.syrino.android.data.constants.TargetableType
import com.syrino.android.features.reactions.data.CurrentUserEmojiReactionData
import com.syrino.android.features.reactions.data.UserReactionsRepository

class ReactionsStoreUpdater(val type: TargetableType, val items: List<Any?>) {

    fun update() {
        val reactions = UserReactionsRepository
            .reactions
            .getOrPut(type, ::mutableListOf)

        // The existing list object is cleared and refilled rather than replaced in the map.
        reactions.clear()
        @Suppress("UNCHECKED_CAST")
        reactions.addAll(items.toList() as List<CurrentUserEmojiReactionData>)
    }

}
