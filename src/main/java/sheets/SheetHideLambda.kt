package sheets

import androidx.compose.material3.SheetState
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** The sheet is hidden (DeferredActionLambda kind 4; the dismiss callback runs when this job ends). */
class SheetHideLambda(
    private val state: SheetState,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        state.hide()
    }
}
