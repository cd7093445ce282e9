/*
 * Serializable action that writes an RSVP response, chosen by kind, into a shared object
 * reference. It then hands its own nullable value to a dispatcher.
 */
package app.callbacks3

import app.actions2.CallbackDispatcher
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.events.api.RsvpResponse
import java.io.Serializable
import kotlin.jvm.internal.Ref

class RsvpResponseAction(
    val responseHolder: Ref.ObjectRef<RsvpResponse>,
    val consumer: CallbackDispatcher,
    val value: Boolean?,
    val kind: Int
) : MNAction, Serializable {
    override fun runThrows() {
        // 0 answers yes, 1 maybe, every other kind no
        when (kind) {
            0 -> responseHolder.element = RsvpResponse.YES
            1 -> responseHolder.element = RsvpResponse.MAYBE
            else -> responseHolder.element = RsvpResponse.NO
        }
        // The holder is written before the dispatcher runs, so the receiver can already read the
        // chosen response from the shared reference.
        consumer.accept(value)
    }
}
