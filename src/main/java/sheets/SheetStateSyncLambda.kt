package sheets

import androidx.compose.material3.SheetState
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** The expanded sheet goes back to its partially expanded state (DeferredActionLambda kind 4). */
class SheetStateSyncLambda(
    private val state: SheetState,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        state.partialExpand()
    }
}
