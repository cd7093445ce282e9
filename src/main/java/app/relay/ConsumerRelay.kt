package app.relay

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import java.io.Serializable

/** Passes a failure of the child-comments fetch on to the caller's consumer, if any. */
class ConsumerRelay(
    val kind: Int,
    val consumer: MNConsumer<Any?>?
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(t: Any?) {
        MNCallback.safeInvoke(consumer, t)
    }
}
