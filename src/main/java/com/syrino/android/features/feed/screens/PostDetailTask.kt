/*
 * Runs delayed post-detail steps by mode. Mode 0 and unlisted modes schedule a scroll to the last
 * adapter item after 100 ms. Mode 1 scrolls to the pending comment and clears it. Mode 2 focuses
 * the composer and queues mode 3 after 500 ms.
 */
package com.syrino.android.features.feed.screens

class PostDetailTask(
    val fragment: PostDetailFragment,
    val mode: Int
) : Runnable {

    override fun run() {
        when (mode) {
            // With an empty adapter the position is -1, which PostDetailDispatchTask skips.
            0 -> fragment.runWithDelay(100L, PostDetailDispatchTask(fragment, fragment.recyclerAdapter.itemCount - 1))
            1 -> {
                fragment.scrollToComment(fragment.scrollToCommentId)
                fragment.scrollToCommentId = -1L
            }
            2 -> {
                fragment.composerBar.focus(true)
                fragment.runWithDelay(500L, PostDetailTask(fragment, 3))
            }
            else -> fragment.runWithDelay(100L, PostDetailDispatchTask(fragment, fragment.recyclerAdapter.itemCount - 1))
        }
    }

}
