package app.realtime

import com.syrino.android.app.realtime.events.UserActivityEvent
import com.syrino.android.data.json.FeedUpdateData
import com.syrino.android.features.feed.models.Feed

/**
 * A feed-seen update of the user activity channel, handled in the event's scope: the space's feed
 * takes the remote last-seen mark (as UserActivityEvent's own "feed_seen" branch does).
 */
@Suppress("UNUSED_PARAMETER")
suspend fun UserActivityExportJob(event: UserActivityEvent, data: FeedUpdateData) {
    Feed.realtimeFeedUpdate(data, "feed_seen")
}
