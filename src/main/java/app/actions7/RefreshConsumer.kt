/*
 * Adapts one two-argument callback to five refresh calls that share the same subscriptions. The
 * caseIndex picks one of: fetching the current Network's collections, refreshing the current User
 * with one of two flag values, fetching AppConfig, or refreshing the current Network. The first
 * argument is passed on as an MNAction and the second as an MNConsumer.
 */
package app.actions7

import app.actions2.SessionResultConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.models.User
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable

// caseIndex selects which refresh this instance performs.
class RefreshConsumer(
    @JvmField val subscriptions: SubscriptionHandler,
    @JvmField val caseIndex: Int,
) : MNBiConsumer<Any?, Any?>, Serializable {
    /**
     * A null or wrongly typed argument fails its cast. Cases 1 and 4 differ only in the Boolean
     * passed to refresh. Index 3 and every index above 4 reach the same Network refresh.
     */
    override fun accept(action: Any?, consumer: Any?) {
        when (caseIndex) {
            0 -> Network.current().fetchSolmeBexCollections(subscriptions, action as MNAction, consumer as MNConsumer<Any?>)
            1 -> User.current().refresh(subscriptions, false, action as MNAction, consumer as MNConsumer<Any?>)
            // AppConfig.fetch takes a single callback, so the action and consumer are wrapped
            // together in SessionResultConsumer(2, ...).
            2 -> AppConfig.fetch(subscriptions, SessionResultConsumer(2, action as MNAction, consumer as MNConsumer<Any?>))
            3 -> Network.current().refresh(subscriptions, action as MNAction, consumer as MNConsumer<Any?>)
            4 -> User.current().refresh(subscriptions, true, action as MNAction, consumer as MNConsumer<Any?>)
            else -> Network.current().refresh(subscriptions, action as MNAction, consumer as MNConsumer<Any?>)
        }
    }
}
