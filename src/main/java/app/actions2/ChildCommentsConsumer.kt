package app.actions2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.constants.PaginationDirection
import com.syrino.android.data.json.CommentData
import com.syrino.android.data.json.ListData
import com.syrino.android.features.content.shared.data.PostDetail
import java.io.Serializable

/**
 * Kind 0: the reply thread around a target reply has been fetched; the replies go under their
 * parent comment in the post detail, then onLoaded runs.
 */
class ChildCommentsConsumer(
    val detail: PostDetail,
    val commentData: CommentData,
    val kind: Int,
    val onLoaded: MNAction?
) : MNConsumer<ListData<CommentData>>, Serializable {
    override fun acceptThrows(t: ListData<CommentData>) {
        detail.addChildComments(commentData.replyToId, PaginationDirection.NONE, t)
        MNCallback.safeInvoke(onLoaded)
    }
}
