package com.syrino.android.data.models

/**
 * One line of the app's own log, kept in the local database (table logcat_entry) for the debug
 * console and bug reports. The database assigns [id] on insert.
 */
class LogcatEntry(
    val message: String,
    val priority: Int,
)
{
    var id: Long = 0

    override fun toString(): String = message
}
