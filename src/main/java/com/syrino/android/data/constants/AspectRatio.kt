package com.syrino.android.data.constants

/**
 * Width-to-height ratios images are shown at.
 */
enum class AspectRatio(val ratio: Float) {
    SQUARE(1f),
    HD(16f / 9f),
    ULTRA_WIDE(21f / 9f);

    companion object {
        /**
         * A ratio below 1 is taller than wide.
         */
        @JvmStatic
        fun isPortrait(ratio: Float): Boolean = ratio < 1f
    }
}
