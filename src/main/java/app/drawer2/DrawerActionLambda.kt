/*
 * Maps a numeric drawer menu index to one of the view model's effects: closing the drawer, sending
 * a create command on the navigation bus, dispatching a settings navigation, or writing a side
 * effect into sideEffectFlow. A side effect is cleared by storing null, which indices 12 and 13 do
 * and which the dialog's dismiss callback does too.
 */
package app.drawer2

import androidx.lifecycle.viewModelScope
import com.syrino.android.app.navigation.commands.NavigateToCreateCollection
import com.syrino.android.app.navigation.commands.NavigateToCreateSolmeBex
import com.syrino.android.app.navigation.commands.NavigateToNetworkSettings
import com.syrino.android.app.navigation.commands.NavigateToPersonalSettings
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel
import com.syrino.android.features.drawer.pages.SideEffect
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Drawer menu action; [index] selects which action runs.
 */
internal class DrawerActionLambda(
    private val viewModel: NavigationDrawerViewModel,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        when (index) {
            0 -> viewModel.closeDrawer()
            // The send runs in a coroutine launched in viewModelScope, so it is cancelled if the
            // view model is cleared first.
            1 -> viewModel.viewModelScope.launch {
                viewModel.navigationBus.send(NavigateToCreateSolmeBex())
            }
            2 -> viewModel.closeDrawer()
            3 -> {
                // Dismissing the dialog clears the side effect, which ends the chain of
                // CloseTheDrawer, then the dialog, then null.
                val dialog = SideEffect.ShowNetworkDetailsDialog {
                    viewModel.sideEffectFlow.update { null }
                }
                // The dialog is shown once the drawer has closed
                viewModel.sideEffectFlow.update {
                    SideEffect.CloseTheDrawer {
                        viewModel.sideEffectFlow.update { dialog }
                    }
                }
            }
            4 -> viewModel.closeDrawer()
            // Both settings commands carry a callback that closes the drawer.
            5 -> viewModel.dispatchNavigation(NavigateToNetworkSettings { viewModel.closeDrawer() })
            6 -> viewModel.dispatchNavigation(NavigateToPersonalSettings { viewModel.closeDrawer() })
            7 -> viewModel.sideEffectFlow.update { SideEffect.GoLiveNetwork { viewModel.closeDrawer() } }
            8 -> viewModel.closeDrawer()
            9 -> viewModel.closeDrawer()
            10 -> viewModel.viewModelScope.launch {
                viewModel.navigationBus.send(NavigateToCreateCollection())
            }
            11 -> viewModel.closeDrawer()
            12 -> viewModel.sideEffectFlow.value = null
            13 -> viewModel.sideEffectFlow.update { null }
            14 -> viewModel.closeDrawer()
            15 -> viewModel.closeDrawer()
            else -> viewModel.closeDrawer()
        }
    }
}
