/*
 * Switches to the profile tab by delegating to the view model.
 */
package app.norneria

import com.syrino.android.app.navigation.bottom.MainFragment

suspend fun MainFragment.profileTabSwitchCoroutine() = with(viewModel) {
    switchToProfileTab()
}
