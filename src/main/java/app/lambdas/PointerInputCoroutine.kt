@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE")
package app.lambdas

import androidx.compose.foundation.gestures.TransformableNode
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.coroutineScope

/**
 * Pointer input block: does nothing unless [owner] is enabled, otherwise runs
 * [PointerCoroutineBody] inside a new coroutine scope.
 */
suspend fun PointerInputScope.PointerInputCoroutine(owner: TransformableNode): Unit {
    if (!owner.enabled) return
    // Returns only after every coroutine launched by the body has completed.
    coroutineScope(PointerCoroutineBody(this, owner))
}
