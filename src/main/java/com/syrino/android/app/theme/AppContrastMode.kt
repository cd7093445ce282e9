package com.syrino.android.app.theme

/** Whether the app draws light, dark, or as the system says. */
enum class AppContrastMode {
    FOLLOW_SYSTEM,
    LIGHT,
    DARK,
}
