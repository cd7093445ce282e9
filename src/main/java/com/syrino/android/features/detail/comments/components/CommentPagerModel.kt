/*
 * Derives the values of the pager row from an optional CommentPagerItem, falling back to depth 0
 * and the NEXT direction when no item is set.
 */
package com.syrino.android.features.detail.comments.components

import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.constants.PaginationDirection
import com.syrino.android.features.detail.data.CommentPagerItem
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of [CommentPagerComponent]: a "load more comments" row for a [CommentPagerItem].
 */
class CommentPagerModel : BaseComponentModel<CommentPagerModel>() {
    var pagerItem: CommentPagerItem? = null
    var style: ContrastStyle = ContrastStyle.LIGHT

    val depth: Int
        get() = pagerItem?.depth ?: 0

    val direction: PaginationDirection
        get() = pagerItem?.direction ?: PaginationDirection.NEXT

    /** The number of comments left to load, "99+" above 99. */
    val friendlyCount: String
        get() {
            // With no item the count is 0, so the row shows "0".
            val count = pagerItem?.count ?: 0
            // For example, 120 gives "99+" and 99 gives "99"; a negative count is shown as it is.
            return if (count > MAX_SHOWN_COUNT) "$MAX_SHOWN_COUNT+" else count.toString()
        }

    companion object {
        private const val MAX_SHOWN_COUNT = 99
    }
}
