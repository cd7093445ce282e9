package com.syrino.android.app.utils

import android.os.SystemClock
import timber.log.Timber

/**
 * Measures how long app processes take (e.g. the launch): a measure starts with [startMonitor] and
 * is written to the log by [stopMonitor]; [cancelMonitor] drops it (e.g. when the launch was
 * interrupted and the time would mislead).
 */
object FirebaseUtils {
    enum class MeasureType(val traceName: String) {
        APP_LAUNCH_TIME("app_launch_time"),
    }

    private val startTimes = mutableMapOf<MeasureType, Long>()

    @JvmStatic
    fun startMonitor(type: MeasureType) {
        startTimes[type] = SystemClock.elapsedRealtime()
    }

    @JvmStatic
    fun stopMonitor(type: MeasureType) {
        val start = startTimes.remove(type) ?: return
        Timber.i("Measure %s: %d ms", type.traceName, SystemClock.elapsedRealtime() - start)
    }

    @JvmStatic
    fun cancelMonitor(type: MeasureType) {
        startTimes.remove(type)
    }
}
