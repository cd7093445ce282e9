/*
 * Runs the feed change for a post action, with mode choosing which one, and then invokes the
 * wrapped action through MNCallback.safeInvoke. Mode 0 adds the post to the saved-posts feed
 * instance. Mode 1 sends an analytics event and drops the post's card from the feed. Every other
 * mode, such as 2, removes the post from the saved-posts instance.
 */
package app.feed.actions2

import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.query.SavedPostQuery
import timber.log.Timber
import java.io.Serializable

class PostActionRunnable(val postCard: PostCard, val action: MNAction, val mode: Int) : MNAction, Serializable
{
    override fun runThrows()
    {
        when(mode)
        {
            0 ->
            {
                Timber.d("Saved Post")
                // The saved-posts instance is addressed by the key SavedPostQuery generates,
                // paired with this card's postId.
                Feed.signalAddPostToInstance(SavedPostQuery.generateFeedKey(), postCard.postId)
                MNCallback.safeInvoke(action)
            }
            1 ->
            {
                Timber.d("Post Deleted")
                LegacyAnalytics.sendGAEvent("user_gesture_interaction", "button_pressed", "post_delete")
                Feed.removeCardByPostId(postCard.postId)
                MNCallback.safeInvoke(action)
            }
            else ->
            {
                Timber.d("Removed Saved Post")
                Feed.signalRemovePostFromInstance(SavedPostQuery.generateFeedKey(), postCard.postId)
                MNCallback.safeInvoke(action)
            }
        }
    }
}
