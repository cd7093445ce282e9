/*
 * Takes a PlaceholderFragment and has the container load a new user bundle into it with the flag
 * false. Completion is wired to a NavigateOnSuccessAction built from the stored command. The kind
 * field only picks that action's code: 0 gives 8, any other value gives 9.
 */
package app.navigation.actions2

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.navigation.commands.SolmeBexNavigationCommand
import com.syrino.android.ui.screens.PlaceholderFragment
import java.io.Serializable

class SolmeBexCommandConsumer(
    val container: MainContainerFragment,
    val command: SolmeBexNavigationCommand,
    val kind: Int,
) : MNConsumer<Any>, Serializable {

  override fun acceptThrows(o: Any) {
    // Any value that is not a PlaceholderFragment makes this cast throw, and acceptThrows lets it
    // out.
    val placeholderFragment = o as PlaceholderFragment
    when (kind) {
      0 -> {
        container.loadNewUserBundle(
          placeholderFragment,
          false,
          (NavigateOnSuccessAction(command, 8) as () -> Unit)
        )
      }

      else -> {
        container.loadNewUserBundle(
          placeholderFragment,
          false,
          (NavigateOnSuccessAction(command, 9) as () -> Unit)
        )
      }
    }
  }
}
