/*
 * Wraps a press gesture scope in a suspending function of a coroutine scope. When run, it cancels
 * that press scope and ignores the coroutine scope it receives.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE")
package app.lambdas

import androidx.compose.foundation.gestures.PressGestureScopeImpl
import kotlinx.coroutines.CoroutineScope

/** Suspending block that cancels the given press gesture scope. */
class PressCancelLambda(val scope: PressGestureScopeImpl) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope): Unit = scope.cancel()
}
