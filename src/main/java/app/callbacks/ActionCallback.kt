package app.callbacks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable

/** The RSVP was saved: the loading dialog closes and the caller's action runs. */
class ActionCallback(
    val kind: Int,
    val action: MNAction?
) : MNAction, Serializable {
    override fun runThrows() {
        LoadingDialog.close()
        MNCallback.safeInvoke(action)
    }
}
