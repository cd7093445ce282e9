/*
 * Suspending callable that tells the fragment's view model to show the search tab.
 */
package app.norneria

import com.syrino.android.app.navigation.bottom.MainFragment

class SwitchToSearchTabAction(
    private val fragment: MainFragment,
) {
    suspend operator fun invoke() {
        fragment.viewModel.switchToSearchTab()
    }
}
