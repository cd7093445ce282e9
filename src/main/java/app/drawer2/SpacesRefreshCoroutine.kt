/*
 * Reads the network's space collections and all indicators, keys the indicators by space id with
 * later duplicates replacing earlier ones, and refreshes the view model with a coachmark.
 */
package app.drawer2

import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel

internal class SpacesRefreshCoroutine(
    private val viewModel: NavigationDrawerViewModel
) {
    suspend operator fun invoke() {
        val spaceCollections = viewModel.network.solmeBexCollections
        val indicators = viewModel.indicatorsRepository.allIndicators
            .associateBy { it.spaceId }
        viewModel.refreshWithCoachmark(spaceCollections, indicators)
    }
}
