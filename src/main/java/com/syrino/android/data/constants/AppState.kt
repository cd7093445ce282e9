package com.syrino.android.data.constants

/**
 * The stages App goes through from launch: boot steps first, then the normal (or onboarding)
 * state, or one of the two failure states.
 */
enum class AppState {
    UNINITIALIZED,
    PRE_BOOT,
    BOOT,
    ADVANCED_BOOT,
    PRE_NORMAL,
    NORMAL,
    ONBOARDING,
    FAILED,
    ERROR,
}
