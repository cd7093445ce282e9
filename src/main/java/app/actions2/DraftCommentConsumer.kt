/*
 * Handles the server's reply after a draft comment is committed. The reply is cast to CommentData,
 * and the draft resets itself from it, passing on the success callback. The mode only picks the
 * log message: 0 for an edit, 1 for a child comment, and any other value for a root comment. All
 * three branches do the same work.
 */
package app.actions2

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.CommentData
import com.syrino.android.features.content.shared.data.DraftComment
import java.io.Serializable
import timber.log.Timber

class DraftCommentConsumer(val draft: DraftComment, val onSuccess: MNConsumer<Any?>, val mode: Int) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(value: Any?) {
        val callback = onSuccess
        val comment = draft
        val currentMode = mode
        val newComment = value
        when (currentMode) {
            0 -> {
                val response: CommentData = newComment as CommentData
                Timber.d("Comment Updated!")
                comment.resetAfterCommit(response, callback)
            }
            1 -> {
                val response: CommentData = newComment as CommentData
                Timber.d("New Child Comment Posted!")
                comment.resetAfterCommit(response, callback)
            }
            else -> {
                val response: CommentData = newComment as CommentData
                Timber.d("New Root Comment Posted!")
                comment.resetAfterCommit(response, callback)
            }
        }
    }
}
