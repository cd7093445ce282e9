/*
 * Opens the space behind a search result by sending NavigateToSpace with its solmeBex id over the
 * fragment's navigation bus, suspending while it sends.
 */
package solmebex

import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.extensions.getNavigationBus
import com.syrino.android.features.flexspaces.fragments.SolmeBexCollectionFragment

class SolmeBexNavigator(
    private val fragment: SolmeBexCollectionFragment,
    private val searchResultData: SearchResultData,
) {
    suspend operator fun invoke() {
        fragment.getNavigationBus().send(
            NavigateToSpace(
                searchResultData.solmeBex.id
            )
        )
    }
}
