/*
 * A serializable action that, when run, sends a comment to the post detail fragment either to be
 * edited or to be replied to, picking the path from the kind fixed by whichever constructor was
 * used. Editing can be refused with a toast. Otherwise the action first looks up the comment's
 * parent in the fragment's post detail list, so that the editor receives both the comment and its
 * parent.
 */
package com.syrino.android.features.feed.screens

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.detail.comments.components.CommentModel
import com.syrino.android.features.detail.data.CommentItem
import com.syrino.android.models.utils.ToastUtil
import java.io.Serializable

/**
 * The constructor's parameter order picks the kind:
 * * 0 - ([comment], [fragment]): edits the comment, or shows a toast when its video cannot be shown natively
 * * 1 - ([fragment], [comment]): replies to the comment
 */
class CommentAction : MNAction, Serializable {
    /**
     * Only the two constructors set this, to 0 or 1. In runThrows any value other than 0 takes the
     * reply branch.
     */
    val kind: Int
    val comment: CommentModel
    val fragment: PostDetailFragment

    constructor(comment: CommentModel, fragment: PostDetailFragment) {
        kind = 0
        this.comment = comment
        this.fragment = fragment
    }

    constructor(fragment: PostDetailFragment, comment: CommentModel) {
        kind = 1
        this.fragment = fragment
        this.comment = comment
    }

    override fun runThrows() {
        when (kind) {
            0 -> {
                val comment = this.comment
                // Editing is refused only when both conditions hold: the comment carries a video
                // and the current network has the native-videos-in-comments flag off.
                if (comment.comment.hasVideo && !Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.NATIVE_VIDEOS_IN_COMMENTS)) {
                    ToastUtil.showDefault(R.string.native_videos_in_comments_toast_message)
                } else {
                    val fragment = this.fragment
                    // A negative index means no entry matched the parent id. In that case the
                    // lookup is skipped and parentItem stays null.
                    val index = fragment.postDetail.findCommentIndex(comment.comment.parentId)
                    var parentItem : CommentItem? = null
                    // The safe cast leaves parentItem null when the entry at that index is not a
                    // CommentItem. In either null case editComment gets a null parent comment.
                    if (index > -1) parentItem = fragment.postDetail[index] as? CommentItem
                    fragment.editComment(comment.comment, parentItem?.comment)
                }
            }

            else -> {
                // Replying passes the inner comment data, not the CommentModel wrapper.
                val comment = this.comment.comment
                fragment.replyToComment(comment)
            }
        }
    }
}
