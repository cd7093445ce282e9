package app.bindings

import com.syrino.android.app.callbacks.MNAction
import java.io.Serializable

/**
 * Success side of the paid-space paths of a legacy promo card (kind 0 and 1 the space about page,
 * kind 3 the payment flow): the card's idle reset runs, so the card leaves its busy state.
 */
class LegacyPromoActionWrapper(val joinAction: LegacyPromoJoinAction, val kind: Int) : MNAction, Serializable {
    override fun runThrows() {
        joinAction.run()
    }
}
