/*
 * Captures start, value, seekable state, transition and fraction. Invoking it casts the result of
 * the library's f to a scope block and runs that block in a child coroutine scope, returning only
 * after its children finish.
 */
package transition

import androidx.compose.animation.core.SeekableTransitionState
import androidx.compose.animation.core.Transition
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

class SeekableTransitionRunLambda(
    val start: Any?,
    val value: Any?,
    val state: SeekableTransitionState<*>,
    val transition: Transition<*>,
    val fraction: Float
) : suspend () -> Unit {

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke() {
        coroutineScope(
            androidx.compose.animation.core.f(start, value, state, transition, fraction, null)
                as suspend CoroutineScope.() -> Unit
        )
    }
}
