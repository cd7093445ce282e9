package promocard

import androidx.compose.runtime.MutableState
import com.syrino.android.app.scope.MNSpaceScope
import com.syrino.android.features.content.shared.openSpace

/** A tap on the promo card opens its space, with no button put into the loading state. */
class PromoCardCallback(
    private val scope: MNSpaceScope,
    private val ctaModelState: MutableState<CallToActionState>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        openSpace(scope, ctaModelState, CallToActionButton())
    }
}
