/*
 * Handles both outcomes of committing a quick post, picked by mode. Mode 0 receives the created
 * PostData, and any other mode receives the CommandError from a failed asset upload. On success,
 * any post being edited is updated from the reply. The stored draft is deleted only for new posts,
 * then the draft is reset and the reply is forwarded.
 */
package app.actions2

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.PostData
import com.syrino.android.features.content.shared.data.DraftQuickPost
import com.syrino.android.models.utils.ToastUtil
import java.io.Serializable
import timber.log.Timber

class QuickPostConsumer(val quickPost: DraftQuickPost, val onSuccess: MNConsumer<Any?>, val mode: Int) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(value: Any?) {
        val callback = onSuccess
        val post = quickPost
        when (mode) {
            0 -> {
                val response: PostData = value as PostData
                Timber.d("Post creation was successful!")
                if (post.originalPost != null) {
                    post.originalPost.updateFromPostData(response)
                }
                if (!post.isEditing) {
                    DraftQuickPost.deleteDraftQuickPost(post.isQuestion)
                }
                post.reset()
                callback.accept(response)
            }
            else -> {
                val e = value as CommandError
                Timber.w("Failed to upload pending asset!")
                // A post with content still goes ahead without the attachment and only shows a
                // warning, chosen by whether an image was pending. Only an empty post forwards the
                // error to the callback.
                if (post.hasContent) {
                    Timber.w("Continuing commit without asset...")
                    if (post.hasPendingImageAsset) {
                        ToastUtil.showWarning(2131886662)
                    } else {
                        ToastUtil.showWarning(2131886661)
                    }
                } else {
                    Timber.e("Aborting commit. Without the attachment, there is nothing to actually post!")
                    callback.accept(e)
                }
            }
        }
    }
}
