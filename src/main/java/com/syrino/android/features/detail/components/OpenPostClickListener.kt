package com.syrino.android.features.detail.components

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.utils.ViewHelper

/**
 * Posted on the preview's title once it is laid out (ViewHelper.viewPost): the post's content text gets the lines the
 * title leaves of [PostPreviewCardComponent.CONTENT_MAX_LINES], and is hidden when the title takes them all.
 */
class OpenPostClickListener(private val component: PostPreviewCardComponent) : MNAction {
    override fun runThrows() {
        val linesLeft = PostPreviewCardComponent.CONTENT_MAX_LINES - component.mTitleText.lineCount
        if (linesLeft > 0) component.mContentText.maxLines = linesLeft
        ViewHelper.toggleViews(linesLeft > 0, component.mContentText)
    }
}
