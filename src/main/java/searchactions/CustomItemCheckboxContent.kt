package searchactions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.search.viewmodel.SearchFragmentModel

/**
 * One entry of the search screen's sort menu: picking it makes [sort] the current sort, which
 * re-sorts the results and restyles the sort badge (SearchFragmentModel.currentSearchSortType).
 * [position] is the entry's place in the sort order (0 oldest, 1 relevance, 2 latest).
 */
class CustomItemCheckboxContent(
    private val viewModel: SearchFragmentModel,
    private val sort: SearchFragmentModel.SearchSort,
    val position: Int
) : MNAction {
    override fun runThrows() {
        viewModel.currentSearchSortType = sort
    }
}
