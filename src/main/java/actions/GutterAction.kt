package actions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.ui.dialogs.LegacySmallDialog
import java.io.Serializable

/**
 * A gutter button of an undismissable dialog (kind 2 left, 3 right): the gutter is the only way
 * out, so it closes the dialog and then runs the caller's action.
 */
class GutterAction(
    val dialog: LegacySmallDialog,
    val action: MNAction?,
    val kind: Int
) : MNAction, Serializable {
    override fun runThrows() {
        dialog.dismiss()
        MNCallback.safeInvoke(action)
    }
}
