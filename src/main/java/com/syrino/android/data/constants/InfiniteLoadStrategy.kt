package com.syrino.android.data.constants

/**
 * The directions in which a list loads more pages.
 */
enum class InfiniteLoadStrategy {
    FORWARD,
    BACKWARD,
    BOTH,
}
