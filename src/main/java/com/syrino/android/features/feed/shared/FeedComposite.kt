/*
 * Shows the feed's cards in a RecyclerComponent and acts as the change listener for the card data.
 * onSetupComponents runs once to register this listener on feedModel and build the
 * ComponentAdapter with its binders, header, first-page loader and footer. It then wires the
 * layout manager, decoration, empty state and scroll and refresh listeners into the recycler's
 * model. Data changes are turned into adapter notifications. The badge methods only change the
 * recycler model's badge fields and call markDirty. The lateinit adapter and layout manager mean
 * every method that uses them must run after onSetupComponents.
 */
package com.syrino.android.features.feed.shared

import com.syrino.android.app.callbacks.MNConsumer
import android.view.Gravity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.feed.compose.FloatingBadgeHideCoroutine
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.contracts.DynamicIndexablePageableModel
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.feed.decorations.FeedDecoration
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent
import com.syrino.android.ui.views.StickyToastView
import kotlinx.coroutines.launch

class FeedComposite (model: FeedModel) :
    BaseCompositeComponent<FeedComposite, FeedModel>(model), DynamicIndexablePageableModel.ChangeListener<FeedCard> {
    /**
     * Assigned only in onSetupComponents; reading it earlier throws.
     */
    lateinit var componentAdapter: ComponentAdapter<FeedCard>
    private lateinit var layoutManager: LinearLayoutManager

    val recyclerComponent = RecyclerComponent(RecyclerModel())

    override fun onPopulateView() {
        recyclerComponent.populateView()
    }

    override fun onRenderLayout() {
        recyclerComponent.renderLayout()
    }

    fun canScrollVertically(direction: Int): Boolean =
        recyclerComponent.recycler.canScrollVertically(direction)

    fun isRefreshing(): Boolean {
        return recyclerComponent.isRecyclerRefreshing
    }

    fun notifyFeedStopped() {
        componentAdapter.clearLoadingFlags()
    }

    fun notifyHeaderUpdated() {
        recyclerComponent.applyEmptyStatePaddings()
    }

    fun refresh() {
        recyclerComponent.model.signalOnRefresh()
    }

    fun rerenderVisibleCards() {
        // Refreshes only the rows on screen. For example, with visible positions 3 to 5, rows 3, 4
        // and 5 are each notified if isDataItem accepts them, so header, loader and footer rows
        // are left alone.
        var index = layoutManager.findFirstVisibleItemPosition()
        var endIndex = layoutManager.findLastVisibleItemPosition()
        while (index <= endIndex) {
            if (componentAdapter.isDataItem(index)) { componentAdapter.notifyItemChanged(index) }
            if (index == endIndex) { break } else { index += 1 }
        }
    }

    fun scrollToTop(shouldScrollSmoothly: Boolean = false) {
        if (shouldScrollSmoothly) { recyclerComponent.recycler.smoothScrollToPosition(0) }
        else { recyclerComponent.recycler.scrollToPosition(0) }
    }

    /**
     * Same badge fields as the loading badge, but with the spinner turned off, so it reads as a
     * finished state.
     */
    fun showAllCaughtUpBadge() {
        recyclerComponent.model.apply {
            floatingBadgeText = MNString.fromStringRes(R.string.feed_all_caught_up).withUpperCase()
            showFloatingBadgeSpinner = false
            shouldShowFloatingBadge = true
            markDirty()
        }

        // Launched on the lifecycle scope so the hide runs after the show, three seconds later.
        lifecycleScope.launch { FloatingBadgeHideCoroutine(this@FeedComposite).hide() }
    }

    fun showLoadingLatestBadge() {
        recyclerComponent.model.apply {
            floatingBadgeText = MNString.fromStringRes(R.string.loading_latest).withUpperCase()
            showFloatingBadgeSpinner = true
            shouldShowFloatingBadge = true
            markDirty()
        }
    }

    fun showNewActivityBadge(onClick: MNAction) {
        recyclerComponent.model.apply {
            floatingBadgeText = MNString.fromStringRes(R.string.new_activity).withUpperCase()
            floatingBadgeIconRes = R.drawable.ic_new_content_indicator
            floatingBadgeClickHandler = onClick
            shouldShowFloatingBadge = true
            markDirty()
        }
    }

    /**
     * Only the visibility flag changes; text, icon and click handler stay in the model until the
     * next show call replaces them.
     */
    fun hideFloatingBadge() {
        recyclerComponent.model.apply {
            shouldShowFloatingBadge = false
            markDirty()
        }
    }

    /**
     * The empty state is copied into the recycler model only at setup, so later changes to the
     * composite model need this call to take effect.
     */
    fun refreshEmptyState() {
        recyclerComponent.model.emptyStateComponent = model.emptyStateComponent
        recyclerComponent.model.emptyStateAlignment = model.emptyStateAlignment
        recyclerComponent.model.markDirty()
    }

    /**
     * Toggles whether the feed's recycler intercepts touch events
     *
     * @param enable true to intercept touch events
     */
    fun toggleScrollIntercept(enable: Boolean) {
        recyclerComponent.toggleTouchIntercept(enable)
    }

    /* ---------------------------------------------------------------------------------------------
     * Overrides
    --------------------------------------------------------------------------------------------- */

    override fun onItemAdded(item: FeedCard, index: Int) {
        // The adapter also holds non-card rows such as the header and footer, so the data index is
        // mapped to an adapter position before notifying.
        componentAdapter.notifyItemInserted(componentAdapter.getAdapterIndex(index))
    }

    override fun onItemRemoved(index: Int) {
        componentAdapter.notifyItemRemoved(componentAdapter.getAdapterIndex(index))
    }

    override fun onItemRefresh(index: Int) {
        componentAdapter.notifyItemChanged(componentAdapter.getAdapterIndex(index))
    }

    override fun onCollectionStale() {
        // Reload from scratch unless cards are still waiting to be inserted
        if (model.feedModel.hasPendingCards) { return }

        // Clearing before refresh makes the reload start from an empty collection rather than
        // merging with stale cards.
        model.feedModel.clear()
        refresh()
    }

    /* ---------------------------------------------------------------------------------------------
     * Lifecycle Methods
    --------------------------------------------------------------------------------------------- */


    override fun onSetupComponents() {
        // Lets onItemAdded, onItemRemoved, onItemRefresh and onCollectionStale receive feedModel
        // changes.
        model.feedModel.attachDynamicChangeListener(this)

        componentAdapter = ComponentAdapter.create(
            MBApplication.mainActivity.lifecycleScope,
            model.feedModel,
            rootView.context
        ).apply {
            componentBinders.apply {
                FeedBinder.registerAllBinders(model.feedHost, this)
            }
            header = model.feedHeader
            firstPageLoader.apply {
                // Existing loader children are removed first, so running setup again does not
                // stack a second loading toast.
                clearChildren()
                addChild(
                    ViewComponent(
                        StickyToastView(viewContext)
                    ).apply {
                        withVerticalMarginRes(R.dimen.spacer_6dp)
                        horizontalAlignment = Gravity.CENTER_HORIZONTAL
                        wrappedView.apply {
                            title = resolveString(R.string.loading_latest).uppercase()
                            toggleSpinner(true)
                            // Picks the dark toast style or the default one depending on the
                            // current theme.
                            style = ifDarkLight(
                                StickyToastView.Style.DARK,
                                StickyToastView.Style.DEFAULT
                            )
                        }
                    }
                )
            }
            footer = model.feedFooter
        }

        layoutManager = LinearLayoutManager(rootView.context)

        recyclerComponent.apply {
            model.apply {
                adapter = componentAdapter
                layoutManager = this@FeedComposite.layoutManager
                itemDecorator = FeedDecoration(this@FeedComposite.model.feedModel)
                emptyStateComponent = this@FeedComposite.model.emptyStateComponent
                emptyStateAlignment = this@FeedComposite.model.emptyStateAlignment
                topScrollTriggerLimit = 100
                // This makes the limit of 100 above count as a percentage.
                topScrollTriggerAsPercent = true
                enableNestedScrolling = true
                // Any scroll away from the top hides whichever floating badge is showing.
                onScrollFromTopListener = MNConsumer { hideFloatingBadge() }
                onScrollListener = MNConsumer {
                    // Runs on every scroll event: touch intercept is on exactly when the list
                    // cannot scroll further up, that is at its top, and off otherwise.
                    this@FeedComposite.toggleScrollIntercept(!this@FeedComposite.canScrollVertically(-1))
                }
                // Pull-to-refresh empties the card model and then repopulates the view.
                onRefreshListener = {
                    this@FeedComposite.model.feedModel.clear()
                    populateView()
                }
            }
        }

        // Makes the recycler a child of this composite, so the composite's lifecycle calls reach
        // it.
        addComponent(recyclerComponent)
    }

    companion object
}
