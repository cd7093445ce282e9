package com.syrino.android.features.feed.screens

import com.syrino.android.app.callbacks.MNResult
import com.syrino.android.data.models.Tag
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/**
 * Touch handler of the comment composer for someone who is not a member of the post's space: the
 * touch asks them to join first, and once joined the composer takes input.
 */
class EditorActionHandler(
    private val space: Tag,
    private val fragment: PostDetailFragment,
) : MNResult<Boolean>, Serializable {

    /** @return true: the touch is consumed and does not reach the input field */
    override fun run(): Boolean {
        DialogUtil.showJoinOwningSpaceDialog(space) {
            fragment.updateComposerTouchHandler()
            fragment.composerBar.focus()
        }
        return true
    }
}
