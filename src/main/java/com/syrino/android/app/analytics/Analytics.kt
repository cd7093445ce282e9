package com.syrino.android.app.analytics

import com.syrino.android.app.analytics.json.body.EventLogBody
import com.syrino.android.app.network.NetworkPresenter
import timber.log.Timber

/**
 * Sends events to the app server's analytics log. Logging never reports back: a failed send is
 * only written to the debug log.
 */
object Analytics {
    @JvmStatic
    fun logEvent(body: EventLogBody) {
        Timber.d("Analytics event: %s", body)
        NetworkPresenter.sendEventLog(null, body, null, null)
    }
}
