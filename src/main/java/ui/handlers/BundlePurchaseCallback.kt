package ui.handlers

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter
import java.io.Serializable

/**
 * Runs when a bundle purchase choice ends without a selection: the "cancel" of the switch-plan
 * dialog (kind 2) or the cancel of selectPlan (0, after a switch) / selectBundle (3) for an empty
 * bundle. In each case the bundle card leaves its busy state.
 */
class BundlePurchaseCallback(
    val holder: DiscoveryCardAdapter.BundleViewHolder,
    val kind: Int
) : MNAction, Serializable {
    override fun runThrows() {
        holder.component.model.markIdle()
    }
}
