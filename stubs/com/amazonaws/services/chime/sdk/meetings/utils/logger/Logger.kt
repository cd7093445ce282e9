// Stand-in for the Amazon Chime SDK (no registry serves it): a plain logger with the members the app calls.
package com.amazonaws.services.chime.sdk.meetings.utils.logger

import android.util.Log

enum class LogLevel(val priority: Int) { VERBOSE(0), DEBUG(1), INFO(2), WARN(3), ERROR(4), OFF(5) }

interface Logger {
    fun log(level: LogLevel, tag: String, msg: String)
}

/** Writes to logcat every message at or above [level]; [LogLevel.OFF] writes nothing. */
class ConsoleLogger(var level: LogLevel = LogLevel.INFO) : Logger {
    override fun log(level: LogLevel, tag: String, msg: String) {
        if (level == LogLevel.OFF || level.priority < this.level.priority) return
        Log.println(Log.VERBOSE + level.priority, tag, msg)
    }
}
