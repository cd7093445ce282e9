package app.feed.compose

import com.syrino.android.features.feed.shared.FeedComposite
import kotlinx.coroutines.delay

class FloatingBadgeHideCoroutine(
    @JvmField val composite: FeedComposite,
) {
    // Hides the floating badge after three seconds.
    suspend fun hide() {
        // Waits 3000 ms. Cancelling the coroutine during the delay leaves the badge shown.
        delay(3000)
        composite.hideFloatingBadge()
    }
}
