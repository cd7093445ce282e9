/*
 * Handles the outcome of fetching a space for a realtime feed update. On success, the space's feed
 * feature records the update as the remote last-seen state and may check for new activity. On
 * failure, only a warning with the space id is logged.
 */
package app.feed.actions2

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.FeedUpdateData
import timber.log.Timber
import java.io.Serializable

// Mode 0 applies the update to the fetched space, any other mode logs the fetch error.
class SpaceFeedUpdateConsumer(val updateData: FeedUpdateData, val mode: Int) : MNConsumer<Any?>, Serializable
{
    override fun acceptThrows(input: Any?)
    {
        when (mode)
        {
            0 ->
            {
                // In mode 0 the input must be an OwnableSpace, or the cast throws.
                val space = input as OwnableSpace

                with(space.feedFeature) {
                    updateRemoteLastSeen(updateData)

                    // A new activity check runs when no remote top feed ids are known yet or
                    // activity is already flagged. Otherwise only the last-seen update happens.
                    if(remoteTopFeedIds.isEmpty() || hasFeedNewActivity)
                        checkFeedForNewActivity()
                }
            }
            else ->
            {
                // The cast only asserts the type; the error itself is not included in the log
                // line.
                input as CommandError
                Timber.w("Failed fetching Space ${updateData.spaceId} in Feed.realtimeFeedUpdate()")
            }
        }
    }
}
