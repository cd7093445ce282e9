package com.syrino.android.features.detail.data

import com.syrino.android.data.constants.PaginationDirection

/**
 * A "load more" row: [count] more comments of [parentId] (-1 for top-level comments) can be loaded
 * in [direction]. [depth] is 0 for top-level comments and 1 for replies.
 */
class CommentPagerItem(
    val parentId: Long,
    val depth: Int,
    val direction: PaginationDirection,
    var count: Int,
) : BaseDetailItem {
    override fun toString(): String =
        "CommentPagerItem { parentId: $parentId, depth: $depth, direction: $direction, count: $count }"
}
