/*
 * Loads the current space collections and all indicators from the repository, maps the indicators
 * by space id (the last one wins for a repeated id), then calls the view model's coachmark
 * refresh.
 */
package app.drawer2

import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel

internal class SpacesRefreshSuspend(
    private val viewModel: NavigationDrawerViewModel
) {
    suspend operator fun invoke() {
        val spaceCollections = viewModel.network.solmeBexCollections
        val indicators = viewModel.indicatorsRepository.allIndicators
            .associateBy { it.spaceId }
        viewModel.refreshWithCoachmark(spaceCollections, indicators)
    }
}
