/*
 * Runs a reset-progress flow for a ProgressButtonComponent. Kind 0 shows a confirmation dialog
 * whose added action is a kind 1 instance of this same class, and that instance calls the model's
 * reset handler.
 */
package app.ui.lambdas

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.ui.components.ProgressButtonComponent
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import java.io.Serializable

class ResetProgressAction(
    private val component: ProgressButtonComponent,
    private val kind: Int
) : MNAction, Serializable {
    override fun runThrows() {
        when (kind) {
            0 -> {
                val builder = SmallDialogBuilder()
                builder.withTitle(component.model.resetProgressDialogTitle)
                builder.withSubtitle(component.model.resetProgressDialogMessage)
                builder.addAction(
                    ActionWithTitle(
                        MNString.fromStringRes(2131888096),
                        ResetProgressAction(component, 1)
                    )
                )
                builder.show()
                return
            }

            else -> {
                // The handler is read when the action runs, not when the dialog is built, so a
                // handler set or cleared in between takes effect. When it is null, nothing
                // happens.
                val onResetProgressHandler: MNAction? = component.model.onResetProgressHandler
                if (onResetProgressHandler != null) {
                    onResetProgressHandler.run()
                }

                return
            }
        }
    }
}
