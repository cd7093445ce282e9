package com.syrino.android.presenters.utils

/**
 * A part of the app whose (verbose) logging can be switched on and off on its own; see
 * Log.enabledLoggingSystems.
 */
enum class LogSubsystem {
    MAIN_SCREEN_SCROLL,
    IMAGE_LOADER,
    ;

    /** Whether this subsystem may log now. */
    val shouldLog: Boolean
        get() = Log.isLoggingSubsystemEnabled(this)
}
