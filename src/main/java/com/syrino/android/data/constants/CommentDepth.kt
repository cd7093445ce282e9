package com.syrino.android.data.constants

import androidx.annotation.IntDef

/**
 * Nesting of a comment: a top-level comment or a reply to one.
 */
@Retention(AnnotationRetention.SOURCE)
@IntDef(CommentDepth.ROOT, CommentDepth.REPLY)
annotation class CommentDepth {
    companion object {
        const val ROOT = 0
        const val REPLY = 1

        @JvmStatic
        fun toDebugString(@CommentDepth depth: Int): String = when (depth) {
            ROOT -> "ROOT"
            REPLY -> "REPLY"
            else -> "UNKNOWN($depth)"
        }
    }
}
