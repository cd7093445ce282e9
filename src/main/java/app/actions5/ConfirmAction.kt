package app.actions5

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import java.io.Serializable

/**
 * Runs when the reboot error dialog is closed: the waiting consumer learns that the reboot
 * failed (false), as it does at once when no dialog is shown.
 */
class ConfirmAction(
    val kind: Int,
    val consumer: MNConsumer<Boolean>?
) : MNAction, Serializable {
    override fun runThrows() {
        MNCallback.safeInvoke(consumer, false)
    }
}
