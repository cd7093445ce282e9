// Stand-in for a class that the original build's shrinker made from compose-animation's internals and
// that no real library holds: a block that seeks a seekable transition to a fraction of the way towards
// a target state.
package androidx.compose.animation.core

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class f(
    val start: Any?,
    val value: Any?,
    val state: SeekableTransitionState<*>,
    val transition: Transition<*>,
    val fraction: Float,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        (state as SeekableTransitionState<Any?>).seekTo(fraction, value)
    }
}
