package com.syrino.android.data.constants

import android.view.Gravity
import androidx.annotation.IntDef

@Retention(AnnotationRetention.SOURCE)
@IntDef(VerticalAlignmentStyle.TOP, VerticalAlignmentStyle.CENTER, VerticalAlignmentStyle.BOTTOM)
annotation class VerticalAlignmentStyle {
    companion object {
        const val TOP = 0
        const val CENTER = 1
        const val BOTTOM = 2

        /**
         * The vertical Gravity of a style; an unknown value aligns to the top.
         */
        @JvmStatic
        fun mapStyleToGravity(@VerticalAlignmentStyle style: Int): Int {
            return when (style) {
                CENTER -> Gravity.CENTER_VERTICAL
                BOTTOM -> Gravity.BOTTOM
                else -> Gravity.TOP
            }
        }

        /**
         * The ConstraintLayout vertical bias of a style: 0 at the top, 0.5 centred, 1 at the
         * bottom.
         */
        @JvmStatic
        fun mapStyleToBias(@VerticalAlignmentStyle style: Int): Float {
            return when (style) {
                CENTER -> 0.5f
                BOTTOM -> 1f
                else -> 0f
            }
        }
    }
}
