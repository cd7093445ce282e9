/*
 * Suspend function object that clears a Coil ViewTargetRequestManager's request by setting it to
 * null when run in a coroutine. The file-level suppressions let it reference Coil's internal
 * manager type, and the scope argument is not used.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE")
package app.viewtarget

import coil.request.ViewTargetRequestManager
import kotlinx.coroutines.CoroutineScope

// Coroutine body that drops the manager's current request.
class ClearViewTargetRequest(
  private val manager: ViewTargetRequestManager,
) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    manager.setRequest(request = null)
  }
}
