/*
 * Wraps an optional target comment for a reply entry, giving the reply label plus null-free
 * accessors for the target, its id and its depth.
 */
package com.syrino.android.features.detail.data

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.CommentDepth
import com.syrino.android.extensions.iff
import com.syrino.android.features.content.shared.data.Comment

class CommentReplyItem(private val commentTarget: Comment? = null) : BaseDetailItem {
    /**
     * Formats the reply prefix with the target creator's first name, or falls back to the plain
     * reply string.
     */
    fun buildText(): MNString = commentTarget?.let {
        MNString.fromStringRes(R.string.reply_to_prefix, it.creator.firstName)
    } ?: MNString.fromStringRes(R.string.reply)

    val hasTargetComment: Boolean get() = commentTarget != null
    val targetComment: Comment get() = commentTarget ?: Comment.empty()
    val targetCommentId: Long get() = commentTarget?.id ?: -1L
    fun getDepth(): Int = hasTargetComment.iff(1, 0)

    override fun toString(): String {
        return "CommentReplyItem { targetComment: $targetComment, depth: ${CommentDepth.toDebugString(getDepth())} }"
    }
}
