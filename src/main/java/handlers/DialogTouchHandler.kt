package handlers

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.dialogs.BaseContainerDialog
import java.io.Serializable

/**
 * Touch hit test of a container dialog (kind 9 the base dialog, 10 the full-screen one): a touch
 * outside the dialog's content closes the dialog, as far as the dialog allows dismissal.
 */
class DialogTouchHandler(
    val dialog: BaseContainerDialog,
    val kind: Int
) : MNConsumer<Boolean>, Serializable {
    override fun acceptThrows(t: Boolean) {
        if (!t) {
            dialog.dismiss()
        }
    }
}
