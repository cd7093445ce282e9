package promocard

import androidx.compose.runtime.MutableState
import com.syrino.android.app.scope.MNSpaceScope
import com.syrino.android.features.content.shared.joinSpace
import com.syrino.android.features.content.shared.openSpace
import com.syrino.android.features.content.shared.showSpaceAbout2
import com.syrino.android.features.content.shared.showSpaceAboutDefault

/**
 * Promo card button taps, per kind (see buildCallToActionState): 0 is the host's View, 1 the Join
 * of a joinable space with no plans; the Join of a space with plans (4, 6, 8, 10, 13) opens the
 * About page scrolled to its plans; every other kind is an About button.
 */
class CallToActionClick(
    private val scope: MNSpaceScope,
    private val ctaModelState: MutableState<CallToActionState>,
    private val kind: Int,
) : (CallToActionButton) -> Unit {
    override fun invoke(button: CallToActionButton) {
        when (kind) {
            0 -> openSpace(scope, ctaModelState, button)
            1 -> joinSpace(scope, ctaModelState, button)
            4, 6, 8, 10, 13 -> showSpaceAbout2(scope, ctaModelState, button, true)
            else -> showSpaceAboutDefault(scope, ctaModelState, button)
        }
    }
}
