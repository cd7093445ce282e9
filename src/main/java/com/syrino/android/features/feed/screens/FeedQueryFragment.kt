/*
 * Edits a copy of a space feed's filter: newInstance sets space, feed and the copied filter before
 * the screen is set up, since onSetupComponents reads the lateinit space. Checkbox changes rebuild
 * feedFilter through onSelectionChanged, and applyAndClose copies it into the query's
 * SpaceFeedFilter only when both checkbox groups exist, then signals the feed stale so it reloads.
 */
package com.syrino.android.features.feed.screens

import app.dispatch4.SwitchAction
import app.ui.clicks.ViewClickDispatcher
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.feed.data.FeedQueryEntryData
import com.syrino.android.features.feed.models.FeedInstance
import com.syrino.android.features.feed.query.SpaceFeedFilter
import com.syrino.android.features.feed.query.SpaceFeedQuery
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.components.CheckboxGroup
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.DialogUtil

/**
 * Edits the filters and the sort of a space feed. The choices are built once the space is
 * refreshed (SwitchAction 10); "Done" applies them to the feed's query and reloads the feed, a
 * tap on the floating "Reset" badge goes back to the space's defaults.
 */
class FeedQueryFragment : FullComponentFragment() {

    /**
     * Must be set before onSetupComponents runs, as newInstance does; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var space: OwnableSpace
    var secondarySpace: Space? = null
    lateinit var feed: FeedInstance

    /** The choices being edited; copied into the feed's filter on "Done". */
    val feedFilter = SpaceFeedFilter()

    val filterContainer: ContainerComponent = ContainerComponent.create()
    val sortContainer: ContainerComponent = ContainerComponent.create()
    /**
     * Built only after the space refresh succeeds; applyAndClose checks isInitialized because Done
     * can be tapped before then.
     */
    lateinit var filterGroup: CheckboxGroup<BaseComponent<CheckBoxComponent, CheckBoxModel>>
    lateinit var sortGroup: CheckboxGroup<BaseComponent<CheckBoxComponent, CheckBoxModel>>

    private val titleModel = TitleModel.createFor(this)

    override fun onSetupComponents() {
        titleModel.setTitle(R.string.sort_by)
            .setPrimaryRightTextButton(R.string.done) { applyAndClose() }
        TitleComponent(titleModel).attachToFragment(this)

        filterContainer.withDefaultHorizontalMargins()
        sortContainer.withDefaultHorizontalMargins()
        addBodyComponent(filterContainer)
        addBodyComponent(sortContainer)

        setFloatingBadgeTitle(R.string.reset)
        setFloatingBadgeClickListener { ViewClickDispatcher(this, 18).onClick(requireView()) }

        LoadingDialog.showDark()
        // The loading dialog stays until the refresh completes; on failure it is closed and the
        // error shown.
        space.refresh(this, SwitchAction(SwitchAction(this, 10), 11)) { error ->
            LoadingDialog.close()
            DialogUtil.showError(error)
        }
    }

    /** The checked boxes become the edited filter; the badge shows when it differs from the defaults. */
    fun onSelectionChanged() {
        // Filters are rebuilt from the checked boxes, so an unchecked box drops its filter.
        feedFilter.clearFilters()
        filterGroup.selectedCheckboxes.forEach { feedFilter.addFilter(it.model.dataTag as FeedQueryEntryData) }
        // With no sort selected the previous sortId is kept, such as the one copied in by
        // newInstance.
        if (sortGroup.hasSelection()) {
            feedFilter.setSort(sortGroup.selectedCheckbox.model.dataTag as FeedQueryEntryData)
        }
        updateFloatingBadge()
    }

    fun updateFloatingBadge() {
        // Shown only when a filter is set or the sort differs from defaultSortId.
        setShouldShowFloatingBadge(!feedFilter.isDefault())
    }

    private fun applyAndClose() {
        // If the groups were never built, nothing is applied and the fragment just closes.
        if (::filterGroup.isInitialized && ::sortGroup.isInitialized) {
            onSelectionChanged()
            (feed.query as? SpaceFeedQuery)?.filter?.copyFrom(feedFilter)
            // Ignored while the feed has pending cards, since signalCollectionStale returns early
            // then.
            feed.signalCollectionStale()
        }
        closeFragment()
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun newInstance(
            spaceContext: OwnableSpace,
            secondarySpaceContext: Space? = null,
            feed: FeedInstance,
            filter: SpaceFeedFilter,
        ): FeedQueryFragment = FeedQueryFragment().also {
            it.space = spaceContext
            it.secondarySpace = secondarySpaceContext
            it.feed = feed
            // Copied, so edits do not reach the feed's own filter until Done.
            it.feedFilter.copyFrom(filter)
        }
    }
}
