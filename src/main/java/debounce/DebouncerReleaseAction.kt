package debounce

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNDebouncer
import java.io.Serializable

/**
 * Handed to a callee that locked the debouncer; running it starts the debouncer's delayed unlock,
 * as MNDebouncer.lockableAction's own release does.
 */
class DebouncerReleaseAction(
    val debouncer: MNDebouncer,
    val kind: Int
) : MNAction, Serializable {
    override fun runThrows() {
        debouncer.scheduleUnlock()
    }
}
