/*
 * Switches to the given bottom navigation tab through the view model's switchToTab.
 */
package app.norneria

import com.syrino.android.app.navigation.bottom.BottomNavigationTab
import com.syrino.android.app.navigation.bottom.MainFragment

suspend fun MainFragment.tabSwitchCoroutine(tab: BottomNavigationTab) = with(viewModel) {
    switchToTab(tab)
}
