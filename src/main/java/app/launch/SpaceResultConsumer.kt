/*
 * A serializable consumer that adapts a loose result into a call on a ConsumerDispatcher. Each
 * branch casts its input first, so a value of the wrong type throws ClassCastException before the
 * dispatcher is reached.
 */
package app.launch

import app.settings.plan.ConsumerDispatcher
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.network.CommandError
import java.io.Serializable

// Mode 0 forwards the loaded space; any other mode forwards the current network after an error.
class SpaceResultConsumer(
        val callback: ConsumerDispatcher,
        val mode: Int
) : MNConsumer<Any>, Serializable {

    override fun acceptThrows(t: Any) {
        when (mode) {
            0 -> {
                t as OwnableSpace
                callback.accept(t)
            }
            else -> {
                // The cast only checks the type; nothing from the error itself is passed on.
                t as CommandError
                callback.accept(Network.current())
            }
        }
    }
}
