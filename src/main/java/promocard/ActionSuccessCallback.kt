package promocard

import androidx.compose.runtime.MutableState
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.content.shared.setButtonLoading
import java.io.Serializable

/** The About page or the space opened (kind 0, 1): the button leaves its loading state. */
class ActionSuccessCallback(
    val ctaModelState: MutableState<CallToActionState>,
    val button: CallToActionButton,
    val kind: Int,
) : MNAction, Serializable {
    override fun runThrows() {
        setButtonLoading(ctaModelState, button.type, false)
    }
}
