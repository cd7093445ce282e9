package session

import com.syrino.android.app.analytics.ImpressionsTracker

/**
 * A task run on the app session's executors, picked by kind. Kind 2 is the impressions tracker's
 * hourly flush: ads count as unseen again, then the queued impressions are sent.
 */
class SessionTask(private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            2 -> ImpressionsTracker.getInstance().run {
                seenAdvertisementIds.clear()
                sendImpressions()
            }
            else -> throw IllegalArgumentException("Unknown session task kind $kind")
        }
    }
}
