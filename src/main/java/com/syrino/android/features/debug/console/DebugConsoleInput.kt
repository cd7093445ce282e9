package com.syrino.android.features.debug.console

/**
 * Reads the next line typed into the debug console.
 */
fun interface DebugConsoleInput {
    fun readLine(onLine: (String) -> Unit)
}
