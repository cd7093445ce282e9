package com.syrino.android.data.constants

import androidx.annotation.IntDef
import androidx.constraintlayout.widget.ConstraintSet

/**
 * Column layouts of a horizontal split container. Each getter returns either
 * ConstraintSet.WRAP_CONTENT, for a column as wide as its content, or a weight, for a column that
 * shares the remaining width with the other weighted columns.
 */
@Retention(AnnotationRetention.SOURCE)
@IntDef(ColumnWidth.EQUAL, ColumnWidth.LEFT_FILL, ColumnWidth.RIGHT_FILL, ColumnWidth.CENTER_FILL)
annotation class ColumnWidth {
    companion object {
        /** All three columns share the width equally. */
        const val EQUAL = 0

        /** The left column takes the free width; center and right wrap their content. */
        const val LEFT_FILL = 2

        /** The right column takes the free width; left and center wrap their content. */
        const val RIGHT_FILL = 4

        /** The center column takes the free width; left and right wrap their content. */
        const val CENTER_FILL = 311

        private const val FILL_WEIGHT = 1

        @JvmStatic
        fun getLeftWeight(@ColumnWidth columnWidth: Int): Int = when (columnWidth) {
            RIGHT_FILL, CENTER_FILL -> ConstraintSet.WRAP_CONTENT
            else -> FILL_WEIGHT
        }

        @JvmStatic
        fun getCenterWeight(@ColumnWidth columnWidth: Int): Int = when (columnWidth) {
            LEFT_FILL, RIGHT_FILL -> ConstraintSet.WRAP_CONTENT
            else -> FILL_WEIGHT
        }

        @JvmStatic
        fun getRightWeight(@ColumnWidth columnWidth: Int): Int = when (columnWidth) {
            LEFT_FILL, CENTER_FILL -> ConstraintSet.WRAP_CONTENT
            else -> FILL_WEIGHT
        }
    }
}
