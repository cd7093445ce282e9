/*
 * Runs one of several post-detail screen actions, chosen by mode, on the PostDetailFragment. These
 * cover hiding the page, focusing or idling the composer, starting a draft, and refreshing rows
 * before queuing a focus or scroll. They also cover showing the floating replies badge, updating
 * the composer touch handler, and fetching comments. Mode 3 hands its follow-up work to
 * PostDetailTask through fragment.post.
 */
package com.syrino.android.features.feed.screens

import androidx.lifecycle.lifecycleScope
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.ui.views.StickyToastView
import java.io.Serializable
import java.util.Locale
import kotlinx.coroutines.launch
import app.ui.clicks.ViewClickDispatcher

class PostDetailAction(
    val fragment: PostDetailFragment,
    val mode: Int
) : MNAction, Serializable {

    override fun runThrows() {
        when (mode) {
            0 -> run {
                // hidePageVisibility runs in a coroutine launched in the fragment's
                // lifecycleScope, so it is cancelled along with that scope.
                fragment.lifecycleScope.launch { PostDetailFragment.hidePageVisibility(fragment) }
            }
            1 -> run { fragment.composerBar.focus() }
            2 -> run { fragment.startNewDraft() }
            3 -> run {
                // Refreshes every row after the first: with itemCount 10 this notifies positions 1
                // through 9 and leaves position 0 untouched.
                fragment.recyclerAdapter.notifyItemRangeChanged(1, fragment.recyclerAdapter.itemCount - 1)
                // A pending new-comment request wins over a pending scroll target and is cleared
                // before posting, so it fires once. A scrollToCommentId of -1 means no target, and
                // PostDetailTask mode 1 sets it back to -1 after scrolling.
                if (fragment.startNewComment) {
                    fragment.startNewComment = false
                    fragment.post(PostDetailTask(fragment, 2))
                } else if (fragment.scrollToCommentId > -1L) {
                    fragment.post(PostDetailTask(fragment, 1))
                }
            }
            4 -> run { (fragment.composerBar.model as ComposerBarModel).markIdle() }
            5 -> run {
                // The style follows the dark or light theme through ifDarkLight. Title, icon and
                // click handler are set before shouldShowFloatingBadge is turned on last.
                fragment.floatingBadgeStyle = ifDarkLight(
                StickyToastView.Style.DARK,
                StickyToastView.Style.DEFAULT_INVERTED
            )
                fragment.floatingBadgeTitle = fragment.resolveString(R.string.scroll_for_replies).uppercase(Locale.ROOT)
                fragment.floatingBadgeIcon = R.drawable.ic_arrow_downward
                fragment.floatingBadgeClickListener = ViewClickDispatcher(fragment, 19)
                fragment.shouldShowFloatingBadge = true
            }
            // Any mode above 7 falls through to the same touch-handler update as mode 6.
            6 -> run { fragment.updateComposerTouchHandler() }
            7 -> run { fragment.fetchComments() }
            else -> fragment.updateComposerTouchHandler()
        }
    }

}
