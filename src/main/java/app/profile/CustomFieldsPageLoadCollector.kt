package app.profile

import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.features.customfields.models.CustomFieldScrollTargetState
import com.syrino.android.features.profile.models.CustomFieldsPageableModel
import com.syrino.android.features.profile.viewmodels.ProfileEditFragmentModel

import kotlinx.coroutines.flow.FlowCollector

/**
 * Watches page loads of the custom fields list to start a pending scroll once the first page has
 * arrived.
 */
class CustomFieldsPageLoadCollector(
    private val pageableModel: CustomFieldsPageableModel,
    private val profileModel: ProfileEditFragmentModel
) : FlowCollector<PageLoadResult> {
    override suspend fun emit(result: PageLoadResult) {
        // Only acts when page is 2, meaning one page has loaded; results at other page numbers are
        // ignored.
        if (pageableModel.page == 2) {
            when (result) {
                is PageLoadResult.Success -> {
                    /**
                     * If target is set then we wait for the items to load for smooth scroll to
                     * happen properly. Once we get the callback we start the scroll which kills
                     * the target handle so that later loading doesn't mess up the scroll again
                     */
                    when (val state = profileModel.customFieldScrollTargetState) {
                        is CustomFieldScrollTargetState.LOADING -> {
                            // Runs the waiting scroll only after items exist, so the smooth scroll
                            // has a target.
                            state.onLoaded.invoke()
                        }
                        is CustomFieldScrollTargetState.HIGHLIGHTED -> { /** Do Nothing **/
                        }

                        null -> { /** Do Nothing **/
                        }
                    }

                    // Drops the listener after the first successful load so later pages cannot
                    // restart the scroll.
                    pageableModel.nextPageLoadStrategy.onPageLoadListener = null
                }
                is PageLoadResult.Error,
                PageLoadResult.NoOp -> {
                }
            }
        }
    }

}
