/*
 * Returns one PostFragment argument, chosen by branch: 0 gives the draft repository key, 1 gives
 * the current post card, and any other value gives the navigate-after-creation flag. Each lookup
 * has a default (an empty string, a card over empty FeedData, or false) for when the argument is
 * missing.
 */
package com.syrino.android.features.feed.screens

import com.syrino.android.data.json.FeedData
import com.syrino.android.extensions.empty
import com.syrino.android.features.feed.models.PostCard

class PostFragmentArgumentSupplier(
    private val fragment: PostFragment,
    private val branch: Int,
) : () -> Any {
    override fun invoke(): Any {
        return when (branch) {
            0 -> with(fragment) {
                getArgumentSafe("draft_repository_key", String.empty())
            }

            1 -> with(fragment) {
                getArgumentSafe("current_post_card", PostCard(FeedData()))
            }

            else -> with(fragment) {
                getArgumentSafe("navigate_after_creation", false)
            }
        }
    }
}
