package com.syrino.android.app.analytics

import com.datadog.android.Datadog
import com.datadog.android.rum.GlobalRumMonitor
import timber.log.Timber

/** The app's Datadog RUM (real user monitoring) session. */
object DatadogTracker {

    /**
     * Ends the current RUM session (e.g. when the member signs out), so nothing more is
     * recorded under that member. Does nothing when Datadog was never set up.
     */
    @JvmStatic
    fun disableRUM() {
        if (!Datadog.isInitialized()) {
            Timber.d("Datadog is not initialized; no RUM session to stop.")
            return
        }
        GlobalRumMonitor.get().stopSession()
    }
}
