package app.actions7

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.feed.models.Feed
import kotlinx.coroutines.CoroutineScope

// Coroutine block that prefetches the main feed and then runs the given action.
fun feedPrefetchLambda(action: MNAction?): suspend CoroutineScope.() -> Unit = {
    Feed.prefetchMainFeed(action!!)
}
