/*
 * A suspend callback that builds the call-to-action state from the space scope, this state and the
 * captured coroutine scope. It then stores the result, replacing the state's previous value.
 */
package app.bindings

import androidx.compose.runtime.MutableState
import com.syrino.android.app.scope.MNSpaceScope
import com.syrino.android.features.content.shared.buildCallToActionState
import kotlinx.coroutines.CoroutineScope

class PromoCardStateLoader(val state: MutableState<InternalComponentState>, val scope: MNSpaceScope, val coroutineScope: CoroutineScope) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(launchScope: CoroutineScope) {
        state.value = buildCallToActionState(scope, state, coroutineScope)
    }
}
