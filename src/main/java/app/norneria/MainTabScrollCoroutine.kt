/*
 * Animates the fragment's pager to the page at the tab's ordinal, so the order of MainTabs must
 * match the pager's page order.
 */
package app.norneria

import com.syrino.android.app.navigation.bottom.MainFragment
import com.syrino.android.app.navigation.bottom.viewmodels.MainFragmentModel

internal class MainTabScrollCoroutine(
    private val fragment: MainFragment,
    private val tab: MainFragmentModel.MainTabs
) {
    suspend fun scroll() {
        fragment.viewModel.pagerState.animateScrollToPage(tab.ordinal)
    }
}
