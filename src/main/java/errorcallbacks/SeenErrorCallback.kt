package errorcallbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import java.io.Serializable
import timber.log.Timber

/** Failure of marking a space's table of contents as seen: only logged, the screen stays as it is. */
class SeenErrorCallback(val kind: Int) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(t: Any?) {
        Timber.w("Failed to mark table of contents as seen: %s", (t as CommandError?)?.message)
    }
}
