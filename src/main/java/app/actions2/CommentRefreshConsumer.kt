package app.actions2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.content.shared.data.Comment
import java.io.Serializable

/**
 * Runs once the comments were fetched again after a new comment was saved (kind 0 top-level
 * comments, kind 1 the replies of its parent): the caller gets the new comment's id, as it does
 * when the comment is added without a fetch.
 */
class CommentRefreshConsumer(
    val onSuccess: MNConsumer<Any?>?,
    val comment: Comment,
    val kind: Int
) : MNAction, Serializable {
    override fun runThrows() {
        MNCallback.safeInvoke(onSuccess, comment.id)
    }
}
