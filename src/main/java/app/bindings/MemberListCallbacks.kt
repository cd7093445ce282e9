/*
 * Handles one member-list event, chosen by the kind fixed at construction. For kinds 0 and 1, a
 * command error is logged, then the list is re-rendered and collapsed. For kind 2, an attribution
 * click opens the member's profile or expands the list. Any other kind takes a string and
 * re-renders. The argument is cast to the type that kind expects.
 */
package app.bindings

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.content.shared.AttributionModel
import com.syrino.android.features.content.shared.MemberListComponent
import com.syrino.android.features.content.shared.MemberListModel
import com.syrino.android.utils.sendNavigationCommand
import timber.log.Timber
import java.io.Serializable

/** Callbacks of a member list, picked by [kind]: errors, attribution clicks and refreshes. */
class MemberListCallbacks(
  val component: MemberListComponent,
  val kind: Int,
) : MNConsumer<Any?>,
    Serializable {
  override fun acceptThrows(p1: Any?) {
    when (kind) {
      0 -> (p1 as CommandError)
        .let {
          Timber.d(it.message)
          component.renderAndPopulate()
          // Cleared after re-rendering, so a failed command leaves the list collapsed.
          component.expanded = false
        }
      1 -> (p1 as CommandError)
        .let {
          Timber.d(it.message)
          component.renderAndPopulate()
          component.expanded = false
        }
      2 -> (p1 as AttributionModel).let {
        // While the model reports expanded, a click navigates to the profile and then calls the
        // optional listener; otherwise the click only expands the list.
        if (component.model.isExpanded) {
          component.model.member.apply {
            Timber.d("Launching Member Profile %s", id)
            NavigateToProfile(id).sendNavigationCommand()
            (component.model as MemberListModel).onMemberNavigationListener?.invoke()
          }
        } else {
          component.expand()
        }
      }
      else -> {
        p1 as String
        component.renderAndPopulate()
      }
    }
  }
}
