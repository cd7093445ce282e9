package com.syrino.android.data.constants

import androidx.annotation.IntDef

/**
 * How a course's table of contents is shown: members see it full or partial, non-members see a
 * preview of it, full or partial.
 */
@Retention(AnnotationRetention.SOURCE)
@IntDef(
    TableOfContentsViewingMode.FULL,
    TableOfContentsViewingMode.PARTIAL,
    TableOfContentsViewingMode.PARTIAL_PREVIEW,
    TableOfContentsViewingMode.FULL_PREVIEW
)
annotation class TableOfContentsViewingMode {
    companion object {
        const val FULL = 0
        const val PARTIAL = 1
        const val PARTIAL_PREVIEW = 10
        const val FULL_PREVIEW = 20

        @JvmStatic
        fun isFull(@TableOfContentsViewingMode mode: Int): Boolean = mode == FULL

        @JvmStatic
        fun isPartial(@TableOfContentsViewingMode mode: Int): Boolean = mode == PARTIAL

        @JvmStatic
        fun isPartialPreview(@TableOfContentsViewingMode mode: Int): Boolean = mode == PARTIAL_PREVIEW

        @JvmStatic
        fun isAnyPreview(@TableOfContentsViewingMode mode: Int): Boolean = mode == PARTIAL_PREVIEW || mode == FULL_PREVIEW
    }
}
