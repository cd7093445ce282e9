/*
 * Defines the three horizontal alignment codes (0 START, 1 CENTER, 2 END) and turns a code into
 * the android.view.Gravity flag a view lays out with.
 */
package com.syrino.android.data.constants

import android.view.Gravity
import androidx.annotation.IntDef

/**
 * Kept in source only, so lint flags wrong literals, but any Int can still reach mapStyleToGravity
 * at runtime.
 */
@Retention(AnnotationRetention.SOURCE)
@IntDef(HorizontalAlignmentStyle.START, HorizontalAlignmentStyle.CENTER, HorizontalAlignmentStyle.END)
annotation class HorizontalAlignmentStyle {
    companion object {
        const val START = 0
        const val CENTER = 1
        const val END = 2

        /**
         * The horizontal Gravity of a style; an unknown value aligns to the start.
         */
        @JvmStatic
        fun mapStyleToGravity(@HorizontalAlignmentStyle style: Int): Int {
            return when (style) {
                CENTER -> Gravity.CENTER_HORIZONTAL
                END -> Gravity.END
                else -> Gravity.START
            }
        }
    }
}
