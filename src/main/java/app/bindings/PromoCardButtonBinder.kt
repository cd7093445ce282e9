/*
 * Runs one promo card button action for the clicked button state, chosen by the kind fixed at
 * construction, passing the shared mutable state along with it.
 */
package app.bindings

import androidx.compose.runtime.MutableState
import com.syrino.android.app.scope.MNSpaceScope
import com.syrino.android.features.content.shared.joinSpace
import com.syrino.android.features.content.shared.showSpaceAbout
import com.syrino.android.features.content.shared.showSpaceAboutDefault

/** Runs the promo card button action picked by [kind] with the clicked button state. */
class PromoCardButtonBinder(
  val scope: MNSpaceScope,
  val state: MutableState<CallToActionButtonState>,
  val kind: Int,
) : (Any?) -> Unit {
  override fun invoke(p1: Any?) {
    (p1 as CallToActionButtonState)
      .let {
        // Kinds 0 and 1 join the space, kind 4 shows the about view with true, and 2, 3 and any
        // other value show the default about view with 4.
        when (kind) {
          0 -> scope.joinSpace(state, it)
          1 -> scope.joinSpace(state, it)
          2 -> scope.showSpaceAboutDefault(state, it, 4)
          3 -> scope.showSpaceAboutDefault(state, it, 4)
          4 -> scope.showSpaceAbout(state, it, true)
          else -> scope.showSpaceAboutDefault(state, it, 4)
        }
      }
  }
}
