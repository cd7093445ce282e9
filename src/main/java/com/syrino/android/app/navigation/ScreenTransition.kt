package com.syrino.android.app.navigation

/** How a screen replaces the one before it: going forward, going back, or in place. */
enum class ScreenTransition {
    FORWARD,
    BACKWARD,
    REPLACE,
}
