/*
 * Callback for the post detail screen whose action depends on kind: 0 applies an emoji reaction to
 * the post card, and any other value opens the root more menu.
 */
package com.syrino.android.features.feed.screens

import com.syrino.android.data.constants.TargetableType
import com.syrino.android.features.reactions.data.UserReactionsRepository
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.utils.DialogUtil

class PostDetailCallback(
    private val fragment: PostDetailFragment,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(payload: Any?) {
        when (kind) {
            0 -> {
                // The payload must be a String here; any other type throws ClassCastException.
                val selectedEmoji = payload as String
                val reactions = UserReactionsRepository
                    .getReactionsByTypeAndId(TargetableType.POST, fragment.postCard.postId)
                    .toMutableList()
                fragment.postCard
                    .updateReactions(selectedEmoji, reactions, PostDetailSupplier(fragment, 3))
            }
            else -> {
                // The payload must be an IconGutterModel, or the cast throws; the menu is built
                // from the fragment's post card and contexts.
                val model = payload as IconGutterModel
                DialogUtil.showRootMoreMenu(
                    fragment.viewContext,
                    fragment.postCard,
                    fragment.hostContext,
                    PostDetailConsumer(fragment, 2),
                )
            }
        }
    }
}
