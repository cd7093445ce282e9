/*
 * Switches to the main tab by delegating to the view model.
 */
package app.norneria

import com.syrino.android.app.navigation.bottom.MainFragment

suspend fun MainFragment.mainTabSwitchCoroutine() = with(viewModel) {
    switchToMainTab()
}
