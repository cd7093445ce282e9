package com.syrino.android.features.detail.data

/**
 * The row of the post's own content, first in the detail list.
 */
class ContentItem : BaseDetailItem {
    override fun toString(): String = "ContentItem"
}
