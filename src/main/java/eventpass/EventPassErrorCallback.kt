package eventpass

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import java.io.Serializable
import timber.log.Timber

/**
 * The event pass could not be fetched: the failure is logged and the follow-up still runs, so the
 * event link opens without a pass.
 */
class EventPassErrorCallback(
    val kind: Int,
    val nextAction: MNAction
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(t: Any?) {
        Timber.w("Failed to fetch event pass: %s", (t as CommandError?)?.message)
        nextAction.run()
    }
}
