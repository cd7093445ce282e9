/*
 * Serializable callback that picks a ReadyToGoDialog step by position. Positions 0 and 1 run the
 * dialog's onDismiss. Any other position dismisses the dialog and passes along a new position-0
 * action.
 */
package app.elvelia

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.live.views.dialogs.ReadyToGoDialog
import java.io.Serializable

class ReadyToGoDialogAction(
    val dialog: ReadyToGoDialog,
    val position: Int,
) : MNAction, Serializable {

    override fun runThrows() {
        when (position) {
            // The dialog's dismiss action (its "dismiss" argument).
            0 -> dialog.onDismiss.run()
            1 -> dialog.onDismiss.run()
            else -> dialog.dismiss(ReadyToGoDialogAction(dialog, 0))
        }
    }
}
