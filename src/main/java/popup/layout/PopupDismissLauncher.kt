package popup.layout

import androidx.compose.runtime.State
import com.syrino.android.ui.compose.components.popups.PopupLayoutState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Launches a coroutine on [scope] that dismisses [layoutState],
 * passing the dismiss callback currently held by [openState].
 * Both variants dismiss the same way.
 */
internal class PopupDismissLauncher(
    private val scope: CoroutineScope,
    private val layoutState: PopupLayoutState,
    private val openState: State<() -> Unit>,
    private val variant: Int,
) : Function0<Unit> {
    /**
     * The callback is read inside the launched coroutine, so the one held when the coroutine runs
     * is used, not the one held at invoke time.
     */
    override fun invoke() {
        when (variant) {
            0 -> scope.launch { layoutState.dismiss(openState.value) }
            else -> scope.launch { layoutState.dismiss(openState.value) }
        }
    }
}
