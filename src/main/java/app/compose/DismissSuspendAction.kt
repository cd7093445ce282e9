@file:Suppress("EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE")

package app.compose

import app.actions.DismissedCallback
import com.syrino.android.ui.dialogs.compose.SmallDialogScopeImpl

class DismissSuspendAction(
  private val scope: SmallDialogScopeImpl,
) {

  // Suspends until the popup has finished its dismiss transition.
  suspend operator fun invoke() {
    // Returns only once the dismiss call inside the popup finishes.
    scope.popupLayoutState.dismiss(DismissedCallback(scope))
  }

}
