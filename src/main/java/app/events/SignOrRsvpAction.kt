/*
 * Serializable action that makes one of two calls, chosen by type, and casts its loosely typed
 * fields to what that branch needs. Type 0 asks a BaseWalletConnector to personal-sign: the
 * Context in secondArg resolves the message text, and the callbacks are wrapped in a
 * ClickHandlerLambda and a SwitchConsumer. Any other type forwards all four arguments to
 * Event.handleRsvpClick. The fields must hold the classes the chosen branch casts to, or runThrows
 * fails with ClassCastException.
 */
package app.events

import android.content.Context
import app.consumers2.SwitchConsumer
import app.settings.plan.ClickHandlerLambda as ActionConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.Event
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.web3.connection.BaseWalletConnector
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable

class SignOrRsvpAction(
    val target: Any?,
    val firstArg: Any?,
    val secondArg: Any?,
    val thirdArg: Serializable,
    val consumer: MNConsumer<Any?>,
    val type: Int,
) : MNAction, Serializable {
    override fun runThrows() {
        when (type) {
            0 -> (target as BaseWalletConnector).personalSign(
                (firstArg as String),
                target.message.toMessage().get(secondArg as Context),
                ActionConsumer((thirdArg as MNBiConsumer<*, *>), target, 24),
                SwitchConsumer(19, consumer),
            )
            else -> (target as Event).handleRsvpClick(
                (firstArg as SubscriptionHandler),
                (secondArg as RsvpResponse),
                (thirdArg as MNAction),
                consumer,
            )
        }
    }
}
