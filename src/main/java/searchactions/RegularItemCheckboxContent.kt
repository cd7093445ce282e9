package searchactions

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.search.screens.SearchFragment
import com.syrino.android.features.search.viewmodel.SearchFragmentModel
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.dialogs.SmallDialogBuilder

/**
 * The sort badge of the search screen: a tap opens the "Sort by" menu with the sorts other than
 * the current one. [actions] hold the relevance, latest and oldest entries, in that order, for
 * [relevanceSort], [newestSort] and [oldestSort].
 */
class RegularItemCheckboxContent(
    private val actions: ArrayList<ActionWithTitle>,
    private val fragment: SearchFragment,
    private val viewModel: SearchFragmentModel,
    private val relevanceSort: SearchFragmentModel.SearchSort,
    private val newestSort: SearchFragmentModel.SearchSort,
    private val oldestSort: SearchFragmentModel.SearchSort
) : MNConsumer<BadgeModel> {
    override fun acceptThrows(t: BadgeModel) {
        if (!fragment.isViewAvailable()) return
        val sorts = listOf(relevanceSort, newestSort, oldestSort)
        SmallDialogBuilder()
            .withTitle(R.string.sort_by)
            .addActions(actions.filterIndexed { index, _ -> sorts.getOrNull(index) != viewModel.currentSearchSortType })
            .show()
    }
}
