/*
 * Runs a two-step feed refresh. Kind 0 asks the model for a hard refresh and passes a kind 1
 * action to it. Kind 1 then redraws the adapter and turns the recycler's refreshing state off.
 */
package app.feed.compose

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.feed.shared.FeedComposite
import java.io.Serializable

class FeedRefreshAction(
    @JvmField val composite: FeedComposite,
    @JvmField val kind: Int,
): MNAction, Serializable {
    override fun runThrows() {
        when (kind) {
            // Hard refresh, then redraw the list once it is done.
            0 -> composite.model.signalHardRefresh(FeedRefreshAction(composite, 1))
            else -> {
                composite.componentAdapter.notifyDataSetChanged()
                composite.recyclerComponent.toggleRecyclerRefreshing(false)
            }
        }
    }
}
