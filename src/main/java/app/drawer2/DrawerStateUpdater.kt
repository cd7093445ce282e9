/*
 * Keys the indicators by space id and passes that map, the collections and the verification flag
 * to the view model's state update, then returns that update's result.
 */
package app.drawer2

import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel
import com.syrino.android.features.flexspaces.api.SolmeBexCollection
import com.syrino.android.features.indicators.api.Indicators

internal class DrawerStateUpdater(
    private val viewModel: NavigationDrawerViewModel
) {
    suspend operator fun invoke(
        spaceCollections: List<SolmeBexCollection>,
        indicators: List<Indicators>,
        isMemberVerificationEnabled: Boolean
    ): Any? {
        val indicatorsMap = indicators.associateBy { it.spaceId }
        return viewModel.updateState(spaceCollections, indicatorsMap, isMemberVerificationEnabled)
    }
}
