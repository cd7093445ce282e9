package sheets

import androidx.compose.animation.core.Animatable
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * A modal bottom sheet's back gesture ended on an expanded sheet that can half-expand: the
 * predictive-back progress animates back to 0 (app/dispatch3/DeferredActionLambda kind 4).
 */
class SheetAnimateLambda(
    private val progress: Animatable<Float, *>,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        progress.animateTo(0f)
    }
}
