/*
 * Asks the view model's profile tab to rerender its view.
 */
package app.norneria

import com.syrino.android.app.navigation.bottom.MainFragment

suspend fun MainFragment.profileTabRerenderCoroutine() = with(viewModel) {
    profileTab.rerenderView()
}
