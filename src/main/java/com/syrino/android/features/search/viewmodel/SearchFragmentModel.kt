/*
 * Backs a search screen: it owns the search bar, the results list, the hashtag suggestion list and
 * the filter-and-sort badge row, and it keeps the shared SearchResults state in step with the
 * current term, space id and sort. Changes come in through the search bar's new-term listener and
 * the spaceId and currentSearchSortType setters. Each of these updates SearchResults, rebuilds the
 * badges and marks the affected models dirty. Phase switching only has an effect once
 * initPhasedContainerModel has stored the container, because the later calls go through a nullable
 * reference.
 */
package com.syrino.android.features.search.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.SpaceRepository
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.BadgeSize
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.hashtags.usecases.GetHighlightedHashtagsUseCase
import com.syrino.android.features.search.HighlightedHashtags
import com.syrino.android.features.search.SearchResults
import com.syrino.android.features.search.constants.SearchSortOrderType
import com.syrino.android.features.search.constants.SearchSortType
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.BadgeListModel
import com.syrino.android.ui.components.containers.phasedcontainer.PhasedComponentBinder
import com.syrino.android.ui.components.containers.phasedcontainer.PhasedContainerModel
import com.syrino.android.ui.components.recycler.RecyclerModel

class SearchFragmentModel(
    private val spaceRepository: SpaceRepository<Space>,
    private val getHighlightedHashtagsUseCase: GetHighlightedHashtagsUseCase
) : ViewModel() {

    companion object {
        const val SORT_TAG = "sort"
        const val SPACE_FILTER_TAG = "space_filter"
    }

    /**
     * Only the sort type decides whether a sort is the default, so (RELEVANCE, ASCENDING) also
     * counts as default and the order is ignored.
     */
    data class SearchSort(
        val sortType: SearchSortType,
        val sortOrderType: SearchSortOrderType
    ) {
        val isDefault get() = sortType == SearchSortType.RELEVANCE
        val isNotDefault get() = !isDefault
    }

    val searchResultsModel = RecyclerModel().apply {
        setEnableNestedScrolling(false)
        setSwipeToRefreshEnabled(false)
        alignEmptyStateComponentToParentTop()
        setMatchParentHeight()
    }
    val hashtagSuggestionsModel = RecyclerModel().apply {
        setSwipeToRefreshEnabled(false)
        setWrapContentHeight()
    }

    /**
     * The hashtag source is built on first access, so setSpaceId or isSourceEmpty are the first
     * calls that construct it.
     */
    val highlightedHashtags: HighlightedHashtags by lazy { HighlightedHashtags(getHighlightedHashtagsUseCase) }
    private val filterAndSortBadgeList by lazy { BadgeListModel() }
    var onSortClickedHandler: MNConsumer<BadgeModel>? = null
    var onSpaceFilterClickedHandler: MNConsumer<BadgeModel>? = null

    /**
     * This is looked up in the repository on every read using the current spaceId. Until spaceId
     * is assigned, that lookup uses -1.
     */
    val space: Space get() = spaceRepository.get(spaceId)
    val searchBarModel = SearchBarModel().apply {
        setOnClearFieldClickListener { }
        // Badges are rebuilt here because the sort badge appears only while the term is non-blank.
        // Clearing the term removes the sort badge and typing a term brings it back.
        setOnNewSearchTermListener { newTerm ->
            SearchResults.setSearchTermAndSpaceId(newTerm, spaceId)
            searchResultsModel.notifyDataSetChanged()
            updatePhase()
            filterAndSortBadgeListModel.setBadges(createFilterAndSortBadges())
            filterAndSortBadgeListModel.markDirty()
            markDirty()
        }
    }
    var phasedContainerModel: PhasedContainerModel? = null

    /**
     * The selected tag is prefixed before it reaches the search bar, so "news" becomes the term
     * "#news".
     */
    val hashtagSelectedHandler: MNConsumer<String> = MNConsumer { hashtag ->
        searchBarModel.signalNewSearchTerm("#$hashtag")
        searchBarModel.markDirty()
    }

    var filterTagIds = longArrayOf()

    /**
     * Every assignment, even of an equal value, pushes the sort to SearchResults and redraws the
     * badges and results.
     */
    var currentSearchSortType: SearchSort = SearchSort(SearchSortType.RELEVANCE, SearchSortOrderType.DESCENDING)
        set(value) {
            field = value
            SearchResults.setSortType(field)
            filterAndSortBadgeListModel.setBadges(createFilterAndSortBadges())
            filterAndSortBadgeListModel.markDirty()
            searchResultsModel.markDirty()
        }

    /**
     * Setting this resolves space through the repository for the hint text, so the new id must be
     * one the repository can return.
     */
    var spaceId: Long = -1L
        set(value) {
            field = value
            SearchResults.setSearchTermAndSpaceId(searchTerm, spaceId)
            searchBarModel.setSearchHint(MNString.fromStringRes(R.string.search_bar_enter_text_hint_v2, space.name))
            searchBarModel.markDirty()
            updatePhase()
            filterAndSortBadgeListModel.setBadges(createFilterAndSortBadges())
            filterAndSortBadgeListModel.markDirty()
            searchResultsModel.markDirty()
        }

    val filterAndSortBadgeListModel: BadgeListModel get() = filterAndSortBadgeList

    /**
     * The term is not stored separately. Reads and writes go straight to the search bar model.
     */
    var searchTerm: String
        get() = searchBarModel.searchTerm
        set(value) {
            searchBarModel.searchTerm = value
        }

    /**
     * The space filter badge is always present. The sort badge is added only when the date-sort
     * feature flag is on and the term is non-blank. A non-default sort gets the theme button color
     * as its background instead of grey. Its icon turns black only if that button color is also
     * light.
     */
    fun createFilterAndSortBadges(): List<BadgeModel> {
        val sortBadge = BadgeModel.createSimpleIconBadge(
            iconId = R.drawable.ic_sort,
            initialIconTint = if (Network.current().theme.isButtonColorLight && currentSearchSortType.isNotDefault)
                MNColor.black.ifDarkLight(MNColor.semantic_placeholder)
            else
                MNColor.grey_7.ifDarkLight(MNColor.semantic_placeholder),
            initialBackgroundColor = MNColor.grey_3.ifDarkLight(MNColor.semantic_placeholder).takeIf { currentSearchSortType.isDefault } ?: Network.current().theme.buttonColor,
            tagValue = SORT_TAG,
            viewId = R.id.search_bar_sort_badge
        )
        return listOfNotNull(
            if (Network.current().isFeatureFlagEnabled(FeatureFlag.SEARCH_SORT_BY_DATE_CREATED) && searchTerm.isNotBlank())
                sortBadge else null,
            BadgeModel.createBasicUnifiedFilter(
                filterText = MNString.fromString(space.name),
                tagValue = SPACE_FILTER_TAG,
                size = BadgeSize.MEDIUM,
                viewId = R.id.search_bar_space_filter_badge
            )
        )
    }

    // Phase 0: default state, 1: search results, 2: highlighted hashtags
    fun updatePhase() {
        // A non-blank term always takes priority over the hashtag and default phases.
        if (searchTerm.isNotBlank()) {
            phasedContainerModel?.switchToPhase(1)
            return
        }

        // When the selected space is the network itself, or there are no highlighted hashtags, the
        // default phase is shown instead of hashtags.
        if (Network.current().id == spaceId || highlightedHashtags.isSourceEmpty) {
            phasedContainerModel?.switchToPhase(0)
        }
        else {
            phasedContainerModel?.switchToPhase(2)
        }
    }

    /**
     * The initial phase mirrors updatePhase, but in the hashtag case it also points the hashtag
     * source at the space and marks the container busy. It stays busy until
     * onHighlightedHashtagFetch marks it idle. The other cases reset the hashtag source to -1.
     */
    fun initPhasedContainerModel(phases: List<PhasedComponentBinder<*>>): PhasedContainerModel = PhasedContainerModel().apply {
        setPhases(phases)
        setOnErrorHandler { }
        setKeepInBackgroundIfBusy(true)
        if (searchTerm.isBlank()) {
            if (Network.current().id != spaceId) {
                highlightedHashtags.setSpaceId(spaceId)
                switchToPhase(2)
                markBusy()
            }
            else {
                highlightedHashtags.setSpaceId(-1)
                switchToPhase(0)
            }
        }
        else {
            highlightedHashtags.setSpaceId(-1)
            switchToPhase(1)
        }
        // This is stored last, so updatePhase and onHighlightedHashtagFetch do nothing until this
        // method has run.
        phasedContainerModel = this
    }

    /**
     * This ends the busy state started in initPhasedContainerModel. Unlike updatePhase, it does
     * not check whether the space is the network; it only checks whether any hashtags were found.
     */
    fun onHighlightedHashtagFetch() {
        phasedContainerModel?.markIdle()
        if (searchTerm.isNotBlank()) {
            phasedContainerModel?.switchToPhase(1)
        }
        else if (highlightedHashtags.isSourceEmpty) {
            phasedContainerModel?.switchToPhase(0)
        }
        else {
            phasedContainerModel?.switchToPhase(2)
        }
    }

    class Factory(
        private val spaceRepository: SpaceRepository<Space>,
        private val getHighlightedHashtagsUseCase: GetHighlightedHashtagsUseCase
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // This is an exact class comparison, so any subclass is rejected with
            // IllegalArgumentException.
            if (modelClass != SearchFragmentModel::class.java) {
                throw(IllegalArgumentException("Model Class: " + modelClass + " is not supported."))
            }
            return SearchFragmentModel(spaceRepository, getHighlightedHashtagsUseCase) as T
        }
    }
}
