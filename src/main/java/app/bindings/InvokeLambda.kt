package app.bindings

import androidx.compose.runtime.MutableState
import app.actions.CallbackDispatcher
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.scope.MNSpaceScope
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import kotlinx.coroutines.CoroutineScope
import promocard.CallToActionState

/**
 * Answer of the promo card's bundle fetch (MultiActionLambda variant 0): onboarding starts for the
 * fetched bundle with the space's suggested plan, and its result takes the button out of loading
 * (CallbackDispatcher kind 1).
 */
class InvokeLambda(
    val kind: Int,
    val coroutineScope: CoroutineScope,
    val scope: MNSpaceScope,
    val state: MutableState<CallToActionState>,
    val button: CallToActionButtonState
) : MNConsumer<BundleData> {
    override fun acceptThrows(t: BundleData) {
        InternalOnboarding.launchOnboarding(
            FragmentNavigator.subscriptionHandler,
            coroutineScope,
            t,
            scope.space.suggestedPlan,
            callback = CallbackDispatcher(state, button, 1)
        )
    }
}
