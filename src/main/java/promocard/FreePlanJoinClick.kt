package promocard

import androidx.compose.runtime.MutableState
import com.syrino.android.app.scope.MNSpaceScope
import com.syrino.android.features.content.shared.joinSpace
import kotlinx.coroutines.CoroutineScope

/** Join of a space whose suggested plan is free or nonpaid: the space is joined directly. */
class FreePlanJoinClick(
    private val scope: MNSpaceScope,
    private val ctaModelState: MutableState<CallToActionState>,
    private val kind: Int,
    private val coroutineScope: CoroutineScope,
) : (CallToActionButton) -> Unit {
    override fun invoke(button: CallToActionButton) {
        joinSpace(scope, ctaModelState, button)
    }
}
