package com.syrino.android.utils

import android.app.Activity
import android.os.StrictMode
import timber.log.Timber

/**
 * Debug-build tools set up when MainActivity starts: StrictMode reports slow disk/network work on
 * the main thread and leaked resources to the log (nothing is enforced, the app keeps running).
 */
object DebugToolsHelper {
    @JvmStatic
    fun setupDebugTools(activity: Activity) {
        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build())
        StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build())
        Timber.d("Debug tools set up for %s", activity.javaClass.simpleName)
    }
}
