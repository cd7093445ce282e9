package promocard

import androidx.compose.runtime.MutableState
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.content.shared.setButtonLoading
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/**
 * Ends a promo card button's loading state: kind 1 when the About page is dismissed (the value is
 * its result Intent); kinds 0, 3 and 4 when showing About, joining or opening the space failed,
 * and those show the error.
 */
class ActionFailureCallback(
    val ctaModelState: MutableState<CallToActionState>,
    val button: CallToActionButton,
    val kind: Int,
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(t: Any?) {
        setButtonLoading(ctaModelState, button.type, false)
        if (kind != 1) {
            DialogUtil.showError(t as CommandError)
        }
    }
}
