/*
 * Reselecting the main tab makes the same switchToMainTab call as switching to it.
 */
package app.norneria

import com.syrino.android.app.navigation.bottom.MainFragment

suspend fun MainFragment.mainTabReselectCoroutine() = with(viewModel) {
    switchToMainTab()
}
