/*
 * Runs one step of focusing a post-detail comment. Modes 0 and 1 focus the composer bar and
 * schedule a scroll 500 ms later. Any other mode scrolls the fragment to the comment's id at once.
 */
package com.syrino.android.features.feed.screens

import com.syrino.android.features.content.shared.data.Comment

class CommentFocusTask(
    val fragment: PostDetailFragment,
    val comment: Comment,
    val mode: Int
) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                fragment.composerBar.focus()
                // The follow-up uses mode 2, which only scrolls, so the chain ends after one
                // delayed step.
                fragment.runWithDelay(500L, CommentFocusTask(fragment, comment, 2))
            }
            1 -> {
                fragment.composerBar.focus()
                fragment.runWithDelay(500L, CommentFocusTask(fragment, comment, 3))
            }
            2 -> fragment.scrollToComment(comment.id)
            else -> fragment.scrollToComment(comment.id)
        }
    }

}
