package app.analytics

import androidx.media3.common.util.ListenerSet
import androidx.media3.exoplayer.analytics.AnalyticsListener

/**
 * An analytics event sent to each listener, picked by kind; kind 5 tells that the player was
 * released (AnalyticsListener.EVENT_PLAYER_RELEASED).
 */
class AnalyticsListenerEvent(
    private val eventTime: AnalyticsListener.EventTime,
    private val kind: Int
) : ListenerSet.Event<AnalyticsListener> {
    override fun invoke(listener: AnalyticsListener) {
        when (kind) {
            5 -> listener.onPlayerReleased(eventTime)
        }
    }
}
