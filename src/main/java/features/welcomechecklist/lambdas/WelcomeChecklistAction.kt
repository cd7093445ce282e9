/*
 * Runs the dialog's dismissAction directly for every kind except 1. Kind 1 dismisses the dialog
 * and hands it a new kind 2 instance, which runs dismissAction when that instance is invoked.
 */
package features.welcomechecklist.lambdas

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.welcomechecklist.views.dialogs.WelcomeChecklistCompleteDialog
import java.io.Serializable

/**
 * Runs the dialog's lazily created action, or dismisses the dialog first.
 */
class WelcomeChecklistAction(val dialog: WelcomeChecklistCompleteDialog,
                             val kind: Int) : MNAction, Serializable {

    override fun runThrows() {
        when (kind) {
            0 -> dialog.dismissAction.run()
            1 -> dialog.dismiss(WelcomeChecklistAction(dialog, 2))
            else -> dialog.dismissAction.run()
        }
    }
}
