/*
 * Runs one step of a video launch for a source. Mode 0 loads saved progress. Any other mode
 * fetches a streaming uri for sources of type video/mighty and otherwise succeeds at once.
 */
package app.media.upload

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.VideoSource
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable

class VideoSourceFetcher(val source: VideoSource, val handler: SubscriptionHandler, val mode: Int): MNBiConsumer<Any?, Any?>, Serializable
{
    override fun accept(onSuccess: Any?, onFailure: Any?)
    {
        onSuccess as MNAction; onFailure as MNConsumer<Any?>
        when (mode)
        {
            // onFailure is not passed on in this mode, so only fetchSavedProgress decides what
            // happens on error.
            0 -> source.fetchSavedProgress(handler, onSuccess)
            else -> {
                if (source.type == "video/mighty")
                    source.fetchStreamingUri(handler, onSuccess, onFailure)
                else MNCallback.safeInvoke(onSuccess)
            }
        }
    }

    companion object
    {
        /** The modes VideoManager's launch chain uses. */
        const val FETCH_PROGRESS = 0
        // Every mode value other than FETCH_PROGRESS behaves like this one, since accept only
        // checks for 0.
        const val FETCH_STREAMING_URL = 1
    }
}
