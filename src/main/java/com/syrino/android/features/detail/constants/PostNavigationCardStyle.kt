package com.syrino.android.features.detail.constants

/**
 * State of the card leading to the next post of a course: open, still locked, or none left.
 */
enum class PostNavigationCardStyle {
    UNLOCKED,
    LOCKED,
    LAST,
}
