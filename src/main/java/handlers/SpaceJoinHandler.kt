package handlers

import androidx.compose.runtime.MutableState
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.scope.MNSpaceScope
import com.syrino.android.features.content.shared.openSpace
import com.syrino.android.features.content.shared.setButtonLoading
import promocard.CallToActionButton
import promocard.CallToActionState
import java.io.Serializable

/** The promo card's space was joined: the Join button stops loading and the space opens. */
class SpaceJoinHandler(
    val scope: MNSpaceScope,
    val ctaModelState: MutableState<CallToActionState>,
    val kind: Int,
    val button: CallToActionButton,
) : MNAction, Serializable {
    override fun runThrows() {
        setButtonLoading(ctaModelState, button.type, false)
        openSpace(scope, ctaModelState, button)
    }
}
