/*
 * Listens to page-load results and acts on just one case: a success arriving while the pageable
 * model's page counter equals 2. In that case, a LOADING scroll target is told it has loaded, and
 * then the page-load listener is detached from the next-page strategy.
 */
package app.settings

import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.features.customfields.models.CustomFieldScrollTargetState
import com.syrino.android.features.profile.models.CustomFieldsPageableModel
import com.syrino.android.features.settings.viewmodels.SettingsPrivateResponsesFragmentModel

class FirstPageLoadCollector(private val pageableModel: CustomFieldsPageableModel, private val responsesModel: SettingsPrivateResponsesFragmentModel) {
    suspend fun emit(state: PageLoadResult) {
        // For any other page value, emit returns without doing anything.
        if (pageableModel.page == 2) {
            when (state) {
                is PageLoadResult.Success -> {
                    // A pending scroll target waits for the first page before it is resolved
                    when (val scrollTargetState = responsesModel.customFieldScrollTargetState) {
                        is CustomFieldScrollTargetState.LOADING -> scrollTargetState.onLoaded()
                        is CustomFieldScrollTargetState.HIGHLIGHTED, null -> Unit
                    }
                    // The listener is cleared only after a success; Error and NoOp results leave
                    // it set.
                    pageableModel.nextPageLoadStrategy.onPageLoadListener = null
                }
                is PageLoadResult.Error, PageLoadResult.NoOp -> Unit
            }
        }
    }
}
