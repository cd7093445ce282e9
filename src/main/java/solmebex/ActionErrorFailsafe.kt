package solmebex

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/** Joining from the space's call-to-action button failed: the button is released and the error shown. */
class ActionErrorFailsafe(
    val button: ButtonModel,
    val kind: Int
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(t: Any?) {
        button.markIdle()
        DialogUtil.showError(t as CommandError)
    }
}
