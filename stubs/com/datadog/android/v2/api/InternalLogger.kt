// Stand-in for the Datadog 1.x internal logger API (dd-sdk-android 1.x is not served): hands on to the
// served 2.x com.datadog.android.api.InternalLogger.
package com.datadog.android.v2.api

import com.datadog.android.api.InternalLogger as ServedLogger

interface InternalLogger {
    enum class Level(val served: ServedLogger.Level) {
        VERBOSE(ServedLogger.Level.VERBOSE), DEBUG(ServedLogger.Level.DEBUG), INFO(ServedLogger.Level.INFO),
        WARN(ServedLogger.Level.WARN), ERROR(ServedLogger.Level.ERROR)
    }

    enum class Target(val served: ServedLogger.Target) {
        USER(ServedLogger.Target.USER), MAINTAINER(ServedLogger.Target.MAINTAINER), TELEMETRY(ServedLogger.Target.TELEMETRY)
    }

    fun log(level: Level, target: Target, message: String, error: Throwable? = null)
}
