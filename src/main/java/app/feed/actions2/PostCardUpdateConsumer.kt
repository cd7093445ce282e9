/*
 * Handles the result of a post request, and mode decides how the input is read. Modes 0 and 1 cast
 * it to PostData, store it on the card and call onFeedDataUpdated. Mode 0 then notifies observers,
 * while mode 1 removes the card from the feed. Any other mode treats the input as a CommandError,
 * logs it and resets the current user's cheer to false.
 */
package app.feed.actions2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.PostData
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.PostCard
import timber.log.Timber
import java.io.Serializable

class PostCardUpdateConsumer(val postCard: PostCard, val action: MNAction, val mode: Int) : MNConsumer<Any?>, Serializable
{
    override fun acceptThrows(input: Any?)
    {
        when(mode)
        {
            0 ->
            {
                val postData = input as PostData
                postCard.feedData.post = postData
                postCard.onFeedDataUpdated()
                postCard.notifyChange()
                // Mode 0 and mode 1 call the action directly, while the error branch goes through
                // MNCallback.safeInvoke.
                action.run()
            }
            1 ->
            {
                val postData = input as PostData
                postCard.feedData.post = postData
                postCard.onFeedDataUpdated()
                Feed.removeCard(postCard)
                action.run()
            }
            else ->
            {
                val error = input as CommandError
                Timber.w("Cheer Failed: ${error.message}")
                postCard.updateCurrentUserCheer(false)
                MNCallback.safeInvoke(action)
            }
        }
    }
}
