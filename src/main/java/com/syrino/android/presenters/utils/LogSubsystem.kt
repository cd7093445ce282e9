package com.syrino.android.presenters.utils

import timber.log.Timber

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

    /** Writes the message to the debug log when this subsystem may log. */
    fun log(message: String) {
        if (shouldLog) Timber.tag(name).d(message)
    }
}
