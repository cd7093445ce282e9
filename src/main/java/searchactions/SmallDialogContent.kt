/*
 * Builds, on each call, the body component for the search screen phase fixed at construction.
 * Phase 0 returns the fragment's prepared header; phase 1 sets a new layout manager, adapter and
 * empty state on the view model's searchResultsModel and wraps it in a RecyclerComponent; any
 * other phase does the same for hashtagSuggestionsModel over the view model's highlightedHashtags.
 * Both list phases change models owned by the view model, so each call replaces the layout manager
 * and adapter set by the previous one. Both also call requireContext, which throws if the fragment
 * is not attached. Row is a small ComponentBinder built from three lambdas.
 */
package searchactions

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.clicks.ViewClickDispatcher
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNResponder
import com.syrino.android.ui.dialogs.CallbackDispatcher
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.features.search.SearchResults
import com.syrino.android.data.json.EventData
import com.syrino.android.data.models.Event
import com.syrino.android.features.search.components.SearchResultEventComponent
import com.syrino.android.features.search.models.SearchResultEventModel
import com.syrino.android.features.search.components.SearchResultMemberComponent
import com.syrino.android.features.search.components.SearchResultPollComponent
import com.syrino.android.features.search.components.SearchResultSimplePostComponent
import com.syrino.android.features.search.components.SearchResultSolmeBexComponent
import com.syrino.android.features.search.models.SearchResultMemberModel
import com.syrino.android.features.search.models.SearchResultPollModel
import com.syrino.android.features.search.models.SearchResultSimplePostModel
import com.syrino.android.features.search.models.SearchResultSolmeBexModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.features.hashtags.components.HashtagListItemComponent
import com.syrino.android.features.hashtags.models.HashtagListItemModel
import com.syrino.android.features.hashtags.styles.LightHashtagListItemStyle
import com.syrino.android.features.search.data.HighlightedHashtagData
import com.syrino.android.features.search.screens.SearchFragment
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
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
    /**
     * Only 0 and 1 are matched; every other phase value falls into the hashtag branch.
     */
    override fun invoke(): BaseComponent<*, *> = when (phase) {
        // The header is returned as the fragment holds it, not rebuilt.
        0 -> fragment.initialStateHeaderComponent
        1 -> fragment.viewModel.searchResultsModel.let { model ->
            // The results of SearchResults, one row of its kind each; none found shows the empty state.
            // Made for each view of the screen (Back makes it again), as phase 2's list is: the new list view takes
            // a layout manager of its own, and the adapter.
            model.apply {
                layoutManager = LinearLayoutManager(fragment.requireContext())
                // Five binders are registered here, one per result kind, in this order: event,
                // poll, simple post, member, SolmeBex.
                adapter = LegacyComponentAdapter.create(fragment, SearchResults).apply {
                    // Event rows cast the post to EventData, which canBind has just checked; a tap
                    // on the row goes through ViewClickDispatcher kind 27 with the component's
                    // root view.
                    registerComponentBinder(Row({ it.post is EventData }, { SearchResultEventComponent(SearchResultEventModel()).also { c -> c.model.setOnClickHandler { ViewClickDispatcher(c, 27).onClick(c.rootView) } } }) { c, d -> c.model.event = Event(d.post as EventData) })
                    // A poll is recognised only by the post's type string being exactly "poll".
                    registerComponentBinder(Row({ it.post.type == "poll" }, { SearchResultPollComponent(SearchResultPollModel()) }) { c, d -> c.model.pollData = d.post })
                    // Any result with a non-empty post satisfies this check.
                    registerComponentBinder(Row({ it.post.isNotEmpty() }, { SearchResultSimplePostComponent(SearchResultSimplePostModel()) }) { c, d -> c.model.postData = d.post })
                    // Member rows also take the view model's space, read at bind time, so rows
                    // bound after the space changes get the new one.
                    registerComponentBinder(Row({ it.user.isNotEmpty() }, { SearchResultMemberComponent(SearchResultMemberModel()) }) { c, d ->
                        c.model.memberData = d.user; c.model.spaceContext = fragment.viewModel.space
                    })
                    // The result is turned into SolmeBex data with toSolmeBex(true) on every bind.
                    registerComponentBinder(Row({ it.isSolmeBex }, { SearchResultSolmeBexComponent(SearchResultSolmeBexModel()) }) { c, d -> c.model.solmeBex = d.toSolmeBex(true) })
                }
                // Shown in place of the list when there are no results: the no-results string,
                // centred.
                emptyStateComponent = TextComponent(TextModel().apply {
                    text = MNString.fromStringRes(R.string.no_results)
                    horizontalAnchor = HorizontalAlignment.CENTER
                })
            }
            // The model is wrapped only after all its parts are set.
            RecyclerComponent(model)
        }
        else -> {
            // Held in a local so the binder and handlers below all refer to the same view model.
            val viewModel = fragment.viewModel
            viewModel.hashtagSuggestionsModel.apply {
                layoutManager = LinearLayoutManager(fragment.requireContext())
                // The adapter gets the fragment's lifecycleScope, which Android cancels when the
                // fragment is destroyed.
                adapter = ComponentAdapter
                    .create(fragment.lifecycleScope, viewModel.highlightedHashtags, fragment.requireContext())
                    .apply {
                        // The container is busy until the first page of hashtags arrives (CallbackDispatcher 10 as the
                        // responder: its plain accept(Any) is Sentry's envelope consumer).
                        setPostFetchEventHandlers(MNConsumer { (CallbackDispatcher(fragment, 10) as MNResponder<Any, Any?>).accept(it) },
                            MNConsumer { viewModel.onHighlightedHashtagFetch() })
                        // Rows whose hashtag data is empty fail canBind, so this binder does not
                        // draw them.
                        registerComponentBinder(object : ComponentBinder<HighlightedHashtagData, HashtagListItemComponent> {
                            override fun canBind(data: HighlightedHashtagData): Boolean = data.isNotEmpty()

                            override fun createComponent(): HashtagListItemComponent =
                                HashtagListItemComponent(HashtagListItemModel())

                            // Each bind sets the margin, text, style and click handler again, so a
                            // recycled component keeps nothing from its last item.
                            override fun populateComponent(component: HashtagListItemComponent, data: HighlightedHashtagData) {
                                component.withVerticalMarginRes(R.dimen.margin_base)
                                component.model.apply {
                                    hashtagText = data.text
                                    style = LightHashtagListItemStyle()
                                    // Every row shares the view model's hashtagSelectedHandler, so
                                    // what a tap on a hashtag does is decided by the view model.
                                    onHashtagListItemClickedHandler = viewModel.hashtagSelectedHandler
                                }
                            }
                        })
                    }
            }
            // Wraps the hashtag model after its layout manager and adapter are in place.
            RecyclerComponent(viewModel.hashtagSuggestionsModel)
        }
    }

    /**
     * Adapts three lambdas to ComponentBinder: kind answers canBind, make creates the component
     * and fill populates it with one result.
     */
    private class Row<C : BaseComponent<*, *>>(
        val kind: (SearchResultData) -> Boolean, val make: () -> C, val fill: (C, SearchResultData) -> Unit
    ) : ComponentBinder<SearchResultData, C> {
        override fun canBind(data: SearchResultData): Boolean = kind(data)
        override fun createComponent(): C = make()
        override fun populateComponent(component: C, data: SearchResultData) = fill(component, data)
    }
}
