/*
 * Wraps one navigation command, so that awaiting this object sends it on the view model's
 * navigation bus from a coroutine.
 */
package app.drawer2

import com.syrino.android.app.navigation.commands.NavigationCommand
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel

internal class CommandDispatchCoroutine(
    private val viewModel: NavigationDrawerViewModel,
    private val command: NavigationCommand
) {
    suspend operator fun invoke() {
        viewModel.navigationBus.send(command)
    }
}
