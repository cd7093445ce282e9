/*
 * A serializable action on a welcome checklist composite, with actionType picking the step. Type 0
 * may show the completion dialog and then hides the checklist; any other value signals completion
 * and removes the composite.
 */
package app.norneria

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.chat.fragments.ChatFragmentCallback
import com.syrino.android.features.welcomechecklist.components.WelcomeChecklistComposite
import com.syrino.android.features.welcomechecklist.views.dialogs.WelcomeChecklistCompleteDialog
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import java.io.Serializable

internal class WelcomeChecklistAction(
    private val composite: WelcomeChecklistComposite,
    private val actionType: Int
) : MNAction, Serializable {

    override fun runThrows() {
        when (actionType) {
            0 -> {
                val model = composite.model
                // The dialog is skipped while another full-screen dialog is showing, but the
                // checklist is still hidden either way.
                if (!FullScreenContainerDialog.isShowing()) {
                    WelcomeChecklistCompleteDialog
                        .create(ChatFragmentCallback(10))
                        .show()
                }
                model.toggleGone()
            }
            else -> {
                val comp = composite
                comp.model.signalOnChecklistComplete()
                // The composite is passed as the argument to its own removeComponent.
                comp.removeComponent(comp)
            }
        }
    }
}
