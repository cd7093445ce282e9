/*
 * Takes a failed command's CommandError, shows it in an error dialog and puts the button's
 * LegacyButtonModel back to idle; every kind value takes the same steps.
 */
package app.actions3

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

 class ButtonErrorHandler(val component: LegacyButtonComponent, val kind: Int) : MNConsumer<Any?>,
    Serializable {
    override fun acceptThrows(_arg: Any?) {
        // The cast throws ClassCastException for any other argument, so this must be given only
        // CommandError values.
        _arg as CommandError
        when (kind) {
            0 -> {
                DialogUtil.showError(_arg)
                (component.model as LegacyButtonModel).markIdle()
            }
            else -> {
                DialogUtil.showError(_arg)
                (component.model as LegacyButtonModel).markIdle()
            }
        }
    }
}
