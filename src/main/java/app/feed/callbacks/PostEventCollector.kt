/*
 * Reacts to app events for one post card. An ActivityOnPostEvent marks the card's model dirty only
 * when its postId equals this card's. Any UserUpdatedEvent refreshes feed data and marks every
 * card dirty, and all other events are ignored.
 */
package app.feed.callbacks

import com.syrino.android.app.events.Event
import com.syrino.android.features.content.posts.events.ActivityOnPostEvent
import com.syrino.android.features.feed.components.PostCardComposite
import com.syrino.android.features.user.api.UserUpdatedEvent
import timber.log.Timber

internal class PostEventCollector(
    private val composite: PostCardComposite<*, *, *>,
) {
    suspend fun invoke(it: Event) {
        if (it is ActivityOnPostEvent) {
            if (it.data.postId == composite.postCard.postId) {
                Timber.d(
                    "ActivityOnPostEvent: Found matching post ${composite.postCard.postId}, re-rendering"
                )
                composite.model.markDirty()
            }
        } else if (it is UserUpdatedEvent) {
            // onFeedDataUpdated runs before markDirty, so the model is flagged only after the post
            // card has taken in the updated data.
            composite.postCard.onFeedDataUpdated()
            composite.model.markDirty()
        }
    }
}
