package searchactions

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.R
import com.syrino.android.features.hashtags.components.HashtagListItemComponent
import com.syrino.android.features.hashtags.models.HashtagListItemModel
import com.syrino.android.features.hashtags.styles.LightHashtagListItemStyle
import com.syrino.android.features.search.data.HighlightedHashtagData
import com.syrino.android.features.search.screens.SearchFragment
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Makes the component of one phase of the search screen's body (SearchFragmentModel.updatePhase):
 * 0 the initial-state header, 1 the search results list (the view model's searchResultsModel),
 * 2 the space's highlighted hashtags, a tap on one searching for it.
 */
class SmallDialogContent(
    private val fragment: SearchFragment,
    private val phase: Int
) : () -> BaseComponent<*, *> {
    override fun invoke(): BaseComponent<*, *> = when (phase) {
        0 -> fragment.initialStateHeaderComponent
        1 -> RecyclerComponent(fragment.viewModel.searchResultsModel)
        else -> {
            val viewModel = fragment.viewModel
            viewModel.hashtagSuggestionsModel.apply {
                layoutManager = LinearLayoutManager(fragment.requireContext())
                adapter = ComponentAdapter
                    .create(fragment.lifecycleScope, viewModel.highlightedHashtags, fragment.requireContext())
                    .apply {
                        registerComponentBinder(object : ComponentBinder<HighlightedHashtagData, HashtagListItemComponent> {
                            override fun canBind(data: HighlightedHashtagData): Boolean = data.isNotEmpty()

                            override fun createComponent(): HashtagListItemComponent =
                                HashtagListItemComponent(HashtagListItemModel())

                            override fun populateComponent(component: HashtagListItemComponent, data: HighlightedHashtagData) {
                                component.withVerticalMarginRes(R.dimen.margin_base)
                                component.model.apply {
                                    hashtagText = data.text
                                    style = LightHashtagListItemStyle()
                                    onHashtagListItemClickedHandler = viewModel.hashtagSelectedHandler
                                }
                            }
                        })
                    }
            }
            RecyclerComponent(viewModel.hashtagSuggestionsModel)
        }
    }
}
