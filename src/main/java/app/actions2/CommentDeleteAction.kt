/*
 * Removes a deleted comment from a post detail's loaded thread items and corrects the per-parent
 * pagination map. The steps run in a fixed order. Pagination markers are fixed first, while the
 * list still holds the deleted entry. Then the item is removed. Last, the follow-up action is
 * either handed to a user refresh or run at once after the post's commented flag is updated.
 */
package app.actions2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.models.User
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.content.shared.data.PostDetail
import com.syrino.android.features.detail.data.BaseDetailItem
import com.syrino.android.features.detail.data.CommentItem
import com.syrino.android.features.detail.data.CommentPagerItem
import com.syrino.android.presenters.utils.SubscriptionHandler
import actions.ActionDispatcher
import actions.ActionDispatcher2
import app.callbacks.dispatch.SwitchConsumer
import java.io.Serializable
import timber.log.Timber

class CommentDeleteAction(val comment: Comment, val postDetail: PostDetail, val position: Int, val subscriptionHandler: SubscriptionHandler, val onComplete: MNAction) : MNAction, Serializable {
    override fun runThrows() {
        Timber.d("Deleted Comment")
        val detail = postDetail
        val paginationStates = detail.threadPagination
        val deleted = comment
        val child = paginationStates[deleted.parentId]
        val index = position
        val items = detail.threadItems
        val onDone = onComplete
        // Deleting the last loaded comment of a thread moves the pagination marker back
        if (child != null && deleted.id == child.lastCommentId) {
            // The item before the deleted one becomes the new last loaded comment. For position 5
            // that is item 4, and position 0 is clamped to item 0.
            val itemToLookFor = items.get(Math.max(0, index - 1)) as BaseDetailItem
            if (itemToLookFor is CommentItem) {
                val paginationState = paginationStates[deleted.parentId]
                // When the first and last ids match, the thread held only this comment, so its
                // state is dropped instead of pointed at a neighbour.
                if (paginationState?.firstCommentId == paginationState?.lastCommentId) {
                    paginationStates.remove(deleted.parentId)
                } else if (paginationState != null) {
                    paginationState.lastCommentId = itemToLookFor.id
                }
            } else {
                paginationStates.remove(-1L)
            }
        }
        // A parent id of -1 marks a root comment, which sits directly in the item list. Child
        // comments are removed through their parent's index.
        if (deleted.parentId == -1L) {
            items.removeAt(index)
        } else {
            items.removeChild(detail.findCommentIndex(deleted.parentId), detail.findCommentChildIndex(deleted.id))
        }
        paginationStates.remove(deleted.id)
        val revertAction: MNAction = ActionDispatcher2(detail, deleted, onDone, 2)
        // When a pager item is present, the user is refreshed and the rest is skipped. The
        // follow-up action is handed to both the success and the error callbacks.
        val hasPagerItem = items.any { it is CommentPagerItem }
        if (hasPagerItem) {
            User.current().refresh(subscriptionHandler, onSuccess = ActionDispatcher(revertAction, 20), onError = SwitchConsumer(revertAction, 6))
            return
        }
        val followedPost = User.current()
        val postId = detail.card.postId
        var hasComments = false
        if (items.any { it is CommentItem && it.comment.isUserComment }) {
            hasComments = true
        }
        followedPost.toggleCommentedOnPost(postId, hasComments)
        revertAction.run()
    }
}
