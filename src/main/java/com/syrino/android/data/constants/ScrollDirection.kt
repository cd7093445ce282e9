package com.syrino.android.data.constants

import androidx.annotation.IntDef
import kotlin.math.abs

/**
 * The direction a touch moved when a scroll starts.
 */
@Retention(AnnotationRetention.SOURCE)
@IntDef(ScrollDirection.UP, ScrollDirection.DOWN, ScrollDirection.LEFT, ScrollDirection.RIGHT)
annotation class ScrollDirection {
    companion object {
        const val UP = 0
        const val DOWN = 1
        const val LEFT = 2
        const val RIGHT = 3

        @JvmStatic
        fun isHorizontal(@ScrollDirection direction: Int): Boolean = direction == LEFT || direction == RIGHT

        /**
         * The deltas are the last touch point minus the new one, so a positive x delta is a move to
         * the left. The larger delta decides the axis; a tie counts as vertical.
         */
        @JvmStatic
        @ScrollDirection
        fun getDirectionFromDeltas(xDelta: Float, yDelta: Float): Int {
            return if (abs(xDelta) > abs(yDelta)) {
                if (xDelta > 0) LEFT else RIGHT
            } else {
                if (yDelta > 0) UP else DOWN
            }
        }
    }
}
