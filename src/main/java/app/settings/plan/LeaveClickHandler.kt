package app.settings.plan

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.App
import com.syrino.android.features.settings.fragments.SettingsLeaveFragment
import com.syrino.android.ui.components.CheckBoxModel
import solmebex.ButtonModelCallback
import java.io.Serializable

/**
 * Leave-network screen. Kind 0: the leave button leaves the network, busy until it is done.
 * Kind 1: a confirmation checkbox was tapped; the leave button is enabled only while it is checked.
 */
internal class LeaveClickHandler(
    val fragment: SettingsLeaveFragment,
    val kind: Int
) : MNConsumer<Any?>, (Any?) -> Unit, Serializable {
    override fun invoke(t: Any?) = accept(t)

    override fun acceptThrows(t: Any?) {
        when (kind) {
            0 -> {
                val button = t as ButtonModel
                button.markBusy()
                App.leaveNetwork(fragment, ButtonModelCallback(button, 2))
            }
            else -> {
                val box = t as CheckBoxModel
                fragment.leaveButton.model.toggleEnabled(box.isChecked())
                fragment.leaveButton.model.markDirty()
            }
        }
    }
}
