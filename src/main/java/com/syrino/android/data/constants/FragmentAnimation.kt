package com.syrino.android.data.constants

/**
 * Transitions of a fragment transaction; AnimationHelper.setFragmentAnimation maps each to its
 * animations, and NONE leaves the transaction as it is.
 */
enum class FragmentAnimation {
    NONE,
    SLIDE_RIGHT,
    SLIDE_LEFT,
    SLIDE_LEFT_IN_OUT,
    FADE,
}
