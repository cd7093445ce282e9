/*
 * Handles a saved comment for kind 0, and only arms a retry for kind 1. For a new comment it
 * either refetches the affected page, when more comments remain beyond those loaded, or adds the
 * comment locally. An edited comment replaces its loaded item in place. Every kind 0 path reports
 * the comment id to the success consumer and shows a toast unless the comment's video is still
 * processing.
 */
package app.actions2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.CommentData
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.content.shared.data.PostDetail
import com.syrino.android.features.detail.data.CommentItem
import com.syrino.android.features.feed.components.coursework.CourseworkCompositeModel
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable
import app.dispatch2.PostCompletionAction

class CommentSaveConsumer private constructor(
    val target: Any?,
    val isNew: Boolean,
    val handler: SubscriptionHandler?,
    val failureCallback: Any?,
    val resultCallback: Any?,
    val kind: Int
) : MNConsumer<Any?>, Serializable {

    /**
     * onError becomes failureCallback and onSuccess becomes resultCallback; kind is fixed at 0.
     */
    constructor(
        postDetail: PostDetail,
        isNew: Boolean,
        subscriptionHandler: SubscriptionHandler?,
        onError: MNConsumer<*>,
        onSuccess: MNConsumer<*>
    ) : this(postDetail, isNew, subscriptionHandler, onError, onSuccess, 0)

    /**
     * Kind 1; primaryAction and secondaryAction keep this order when passed on to
     * PostCompletionAction.
     */
    constructor(
        compositeModel: CourseworkCompositeModel,
        handler: SubscriptionHandler?,
        isNew: Boolean,
        primaryAction: MNAction,
        secondaryAction: MNAction
    ) : this(compositeModel, isNew, handler, primaryAction, secondaryAction, 1)

    @Suppress("UNCHECKED_CAST")
    @Throws(Exception::class)
    override fun acceptThrows(o: Any?) {
        when (kind) {
            0 -> {
                val commentData = o as CommentData
                val detail = target as PostDetail
                val comment = Comment.create(detail.card, commentData)
                val onSuccess = resultCallback as MNConsumer<Any?>?
                if (isNew) {
                    val pageStates = detail.threadPagination
                    // failureCallback is cast non-null only for new comments, so an edit never
                    // touches it.
                    val onError = failureCallback as MNConsumer<Any?>
                    if (comment.isParent) {
                        // Top-level comments use -1 as their parent key.
                        if (detail.getRemainingAfterCount(-1L) > 0) {
                            // Example: a top-level comment with 3 remaining after the loaded page
                            // clears the -1 pagination state and refetches, while 0 remaining adds
                            // it locally.
                            pageStates.remove(-1L)
                            // handler!! is dereferenced only on the two refetch paths, so a null
                            // handler fails only there.
                            detail.fetchComments(handler!!, CommentRefreshConsumer(onSuccess, comment, 0), onError)
                        } else {
                            detail.addReply(commentData)
                            MNCallback.safeInvoke(onSuccess, comment.id)
                        }
                    } else if (detail.getRemainingAfterCount(comment.parentId) > 0) {
                        // Replies follow the same rule keyed by parentId, refetching that thread
                        // through fetchChildComments.
                        pageStates.remove(comment.parentId)
                        detail.fetchChildComments(
                            handler!!,
                            comment.parentId,
                            CommentRefreshConsumer(onSuccess, comment, 1),
                            onError
                        )
                    } else {
                        detail.addReply(commentData)
                        MNCallback.safeInvoke(onSuccess, comment.id)
                    }
                    // The toast is shown on both the refetch and the local path.
                    if (!comment.isVideoProcessing) {
                        ToastUtil.showDefault(2131886435)
                    }
                } else {
                    val index = detail.findCommentIndex(comment.id)
                    // A negative index skips the item update, but onSuccess still fires with the
                    // id.
                    if (index > -1) {
                        (detail.get(index) as CommentItem).setComment(comment)
                    }
                    MNCallback.safeInvoke(onSuccess, comment.id)
                    if (!comment.isVideoProcessing) {
                        ToastUtil.showDefault(2131886436)
                    }
                }
            }
            else -> {
                val model = target as CourseworkCompositeModel
                // o is not read; nothing runs now, and the action is stored for a later retry.
                model.retryAction = PostCompletionAction(
                    model,
                    handler,
                    isNew,
                    failureCallback as MNAction?,
                    resultCallback as MNAction?
                )
            }
        }
    }
}
