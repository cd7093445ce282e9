package com.syrino.android.ui.components

import androidx.annotation.DimenRes
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * HTML content that is cut at a height (a dimension resource), with a "more" button under the
 * cut that runs the more-click listener.
 */
class TruncatableHtmlModel : BaseComponentModel<TruncatableHtmlModel>()
{
    var html: String = ""
        private set
    @DimenRes
    var truncationHeightRes: Int? = null
        private set
    var onMoreClickListener: MNAction? = null
        private set

    fun setHtml(html: String): TruncatableHtmlModel = apply { this.html = html }

    fun setTruncationHeightRes(@DimenRes heightRes: Int): TruncatableHtmlModel = apply { truncationHeightRes = heightRes }

    fun setOnMoreClickListener(listener: MNAction?): TruncatableHtmlModel = apply { onMoreClickListener = listener }
}
