package impressions

import com.syrino.android.app.analytics.ImpressionsTracker
import com.syrino.android.app.callbacks.MNAction
import java.io.Serializable

/**
 * A batch of impressions was sent: its ids leave the tracker's pending map, the card map for kind 0
 * and the advertisement map for kind 1, so they are not sent again.
 */
class ImpressionsCallback(
    val tracker: ImpressionsTracker,
    val ids: ArrayList<String>,
    val kind: Int
) : MNAction, Serializable {
    override fun runThrows() {
        val pending = if (kind == 0) tracker.cardImpressions else tracker.adImpressions
        ids.forEach { pending.remove(it) }
    }
}
