/*
 * Binds a RecyclerModel to a swipe-refresh list with an empty-state overlay and a floating badge.
 * onInitializeLayout wires the refresh, scroll, touch and badge listeners. onPopulateView applies
 * background, edges, height and badge from the model. onRenderLayout replaces the adapter,
 * decorations and empty-state view only when the model reports them dirty, then marks them clean.
 * An observer on the current adapter recomputes empty-state visibility on every data change. The
 * public scroll and refresh helpers do nothing until the layout is initialized.
 */
package com.syrino.android.ui.components.recycler

import com.syrino.android.extensions.setLayoutParamsHeight
import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.marginBottom
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.syrino.android.R
import com.syrino.android.data.constants.VerticalAlignmentStyle
import com.syrino.android.databinding.ComponentRecyclerBinding
import com.syrino.android.extensions.alterPadding
import com.syrino.android.extensions.isScrolledToBottom
import com.syrino.android.extensions.isScrolledToTop
import com.syrino.android.extensions.scrollToBottom
import com.syrino.android.extensions.scrollToTop
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.utils.AnimationHelper
import com.syrino.android.ui.views.recycler.MNRecyclerView

class RecyclerComponent(
    model: RecyclerModel,
) : BaseComponent<RecyclerComponent, RecyclerModel>(model) {

    override fun getLayoutResource(): Int =
        R.layout.component_recycler

    val binding by AutoComponentViewBinding(this) { ComponentRecyclerBinding.bind(it) }
    /**
     * Read once on first use, so later margin changes are not picked up. Together with the badge
     * height it sets how far the badge slides when hidden.
     */
    private val floatingBadgeBottomMargin by lazy {
        binding.floatingBadge.marginBottom
    }
    /**
     * Every kind of adapter change, including moves and in-place changes, re-evaluates the empty
     * state, so the overlay follows the data without callers toggling it.
     */
    private val adapterObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() = updateEmptyState()

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = updateEmptyState()

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = updateEmptyState()

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = updateEmptyState()

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = updateEmptyState()

        private fun updateEmptyState() {
            // The overlay shows only when the adapter is empty and the model allows automatic
            // toggling. In every other case it is hidden and the footer is shown.
            val showEmptyState = model.isAdapterEmpty && model.automaticEmptyStateToggle
            toggleEmptyState(showEmptyState)
        }
    }

    /**
     * Holds the badge's slide state, so a scroll starts an animation only when that state flips
     * and not on every scroll event.
     */
    private var floatingBadgeVisible = true
    /**
     * The latest finger-down position on the list, in the recycler's own coordinates. It is public
     * so other code can read where a gesture started.
     */
    var lastTouchX = 0f
    var lastTouchY = 0f
    /** True from the move that starts a drag of the list until the finger lifts (DispatchingTouchListener). */
    var isScrolling = false
    private var hasPendingEdgeAnimation = false

    override fun onComponentViewAttached() {
        super.onComponentViewAttached()
        // Clears any spinner left from before attachment, and lets swipe-to-refresh follow the
        // model's flag again.
        binding.swipeRefresh.isRefreshing = false
        binding.swipeRefresh.isEnabled = model.isSwipeToRefreshEnabled
    }

    override fun onComponentViewDetached() {
        // Stopped and disabled, so a detached view shows no spinner and takes no pull gesture.
        // Attachment re-enables it from the model.
        binding.swipeRefresh.isRefreshing = false
        binding.swipeRefresh.isEnabled = false
        super.onComponentViewDetached()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onInitializeLayout(view: View) {
        binding.swipeRefresh.setOnRefreshListener { model.signalOnPullToRefresh() }

        val recycler = binding.recyclerView

        // Clearing first stops repeated initialization from stacking duplicate scroll listeners.
        recycler.clearOnScrollListeners()
        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                model.signalOnScroll(dx, dy)
                val offset = recyclerView.computeVerticalScrollOffset()
                // In percent mode the limit is a share of the list height: a limit of 25 on a
                // 1,000-pixel list gives 250. Otherwise the limit is compared with the offset as
                // pixels.
                val trigger = if (model.topScrollTriggerAsPercent) model.topScrollTriggerLimit * recyclerView.height / 100 else model.topScrollTriggerLimit
                // Fires on every scroll event while the offset is at or past the trigger, not only
                // once when the offset crosses it.
                if (offset >= trigger) model.signalOnScrollFromTop(offset)

                // A 10-pixel threshold in either direction ignores small jitters. When hidden, the
                // badge moves down by its own height plus its bottom margin.
                if (model.shouldShowFloatingBadge) {
                    when {
                        // User scrolled down a reasonable amount, slide away
                        dy > 10 && floatingBadgeVisible -> {
                            floatingBadgeVisible = false
                            binding.floatingBadge.animate()
                                .translationY(binding.floatingBadge.height.toFloat() + floatingBadgeBottomMargin)
                                .start()
                        }

                        // User scrolled up a reasonable amount, slide in
                        dy < -10 && !floatingBadgeVisible -> {
                            floatingBadgeVisible = true
                            binding.floatingBadge.animate()
                                .translationY(0f)
                                .start()
                        }
                    }
                }
            }
        })

        // Returning false leaves normal handling to the recycler; the listener only records where
        // each gesture started.
        recycler.setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                lastTouchX = event.x
                lastTouchY = event.y
            }
            false
        }

        // Turns off change animations, so an item rebound in place does not animate the change.
        // The safe cast skips animators that are not SimpleItemAnimator.
        val itemAnimator = recycler.itemAnimator as? SimpleItemAnimator
        itemAnimator?.supportsChangeAnimations = false

        binding.floatingBadge.setOnClickListener { model.dispatchOnFloatingBadgeAction() }
    }

    override fun onPopulateView() {
        binding.root.apply {
            val backgroundResourceId = model.backgroundResourceId
            if (backgroundResourceId != null) {
                setBackgroundResource(backgroundResourceId)
            } else {
                // Cleared so a reused view does not keep an earlier background.
                background = null
            }
        }

        binding.recyclerView.apply {

            // Rebuilt only when the model marks them dirty. Decorations are removed from index 0
            // until none remain, and then at most one decorator is added.
            if (model.itemDecoratorDirty) {
                while (itemDecorationCount > 0) {
                    removeItemDecorationAt(0)
                }
                model.itemDecorator?.let { addItemDecoration(it) }
                model.markItemDecoratorClean()
            }
            setBottomEdgeEnabled(model.isBottomEdgeEnabled)
            setLeftEdgeEnabled(model.isLeftEdgeEnabled)
            setRightEdgeEnabled(model.isRightEdgeEnabled)
            setTopEdgeEnabled(model.isTopEdgeEnabled)
            setFadingEdgeLength(resolveDimen(model.fadingEdgeLength))
            setOverScrollMode(model.overScrollMode)
            setNestedScrollingEnabled(model.enableNestedScrolling)
        }

        binding.swipeRefresh.isEnabled = model.isSwipeToRefreshEnabled
        // A height that the owner sets (a carousel inside a feed card) is the component's: inside a list the
        // swipe-refresh container measures nothing of its own.
        if (!model.height.isEmpty()) binding.root.setLayoutParamsHeight(model.height.get(binding.root))

        model.notifyDataSetChanged()

        // ComponentActionLambda kind 17 fills the shown badge (style, title, icon, spinner) from the model.
        binding.floatingBadge.toggleVisibilityWithAction(model.shouldShowFloatingBadge) { app.bindings.ComponentActionLambda(this, 17)(it) }
    }

    override fun onRenderLayout() {
        val recycler = binding.recyclerView

        // The observer moves with the adapter. It is unregistered from the old adapter before the
        // swap and registered on the new one after. As a result, empty-state updates follow only
        // the live adapter, and a null adapter leaves no observer registered.
        if (model.adapterDirty) {
            recycler.adapter?.unregisterAdapterDataObserver(adapterObserver)
            recycler.adapter = model.adapter
            recycler.adapter?.registerAdapterDataObserver(adapterObserver)
            model.markAdapterClean()
        }

        // Any style value other than 0, 1 or 2 leaves both fading-edge flags as they were.
        when (model.fadingEdgeStyle) {
            // No fading edges
            0 -> {
                recycler.isHorizontalFadingEdgeEnabled = false
                recycler.isVerticalFadingEdgeEnabled = false
            }
            // Vertical fading edges
            1 -> {
                recycler.isHorizontalFadingEdgeEnabled = false
                recycler.isVerticalFadingEdgeEnabled = true
            }
            // Horizontal fading edges
            2 -> {
                recycler.isHorizontalFadingEdgeEnabled = true
                recycler.isVerticalFadingEdgeEnabled = false
            }
        }

        // The model's manager takes priority; otherwise the current manager is kept. Only a list
        // with neither gets a new LinearLayoutManager, which is vertical by default.
        recycler.layoutManager = model.layoutManager ?: recycler.layoutManager ?: androidx.recyclerview.widget.LinearLayoutManager(recycler.context)

        // Both containers are emptied first, so switching the scrollable flag leaves no stale
        // copy. The view then goes into the container chosen by that flag, at full width and
        // wrapping its height.
        if (model.emptyStateDirty) {
            binding.emptyStateContainer.removeAllViews()
            binding.scrollableEmptyStateContainer.removeAllViews()

            val containerLayout = activeEmptyStateContainer

            containerLayout.addView(
                model.emptyStateComponent.createView(inflater).apply {
                    layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        gravity = VerticalAlignmentStyle.mapStyleToGravity(model.emptyStateAlignment)
                    }
                }
            )

            // Once the header or footer has rendered, its height becomes the container's top or
            // bottom padding, so the empty state sits between them. Other adapter types get no
            // padding.
            when(val adapter = model.adapter) {
                is LegacyComponentAdapter<*> -> {
                    adapter.header.setOnRenderComplete { containerLayout.alterPadding(top = it.rootView?.height) }
                    adapter.footer.setOnRenderComplete { containerLayout.alterPadding(bottom = it.rootView?.height) }
                }
                is ComponentAdapter<*> -> {
                    adapter.header.setOnRenderComplete { containerLayout.alterPadding(top = it.rootView?.height) }
                    adapter.footer.setOnRenderComplete { containerLayout.alterPadding(bottom = it.rootView?.height) }
                }
            }

            model.emptyStateComponent.renderAndPopulate()
            model.markEmptyStateClean()
        }
    }

    /**
     * Like the other helpers below, this does nothing until the layout is initialized.
     */
    fun scrollToBottom() {
        if (isLayoutInitialized)
            binding.recyclerView.scrollToBottom()
    }

    fun scrollToPosition(position: Int) {
        if (isLayoutInitialized)
            binding.recyclerView.scrollToPosition(position)
    }

    fun scrollToTop() {
        if (isLayoutInitialized)
            binding.recyclerView.scrollToTop()
    }

    /**
     * Returns false before initialization instead of touching the binding.
     */
    val isRecyclerRefreshing: Boolean
        get() = isLayoutInitialized && binding.swipeRefresh.isRefreshing

    fun toggleRecyclerRefreshing(isRefreshing: Boolean) {
        if (isLayoutInitialized)
            binding.swipeRefresh.isRefreshing = isRefreshing
    }

    val isScrolledToBottom: Boolean
        get() = isLayoutInitialized && binding.recyclerView.isScrolledToBottom()

    val isScrolledToTop: Boolean
        get() = isLayoutInitialized && binding.recyclerView.isScrolledToTop()

    val recycler: MNRecyclerView
        get() = binding.recyclerView

    /**
     * The argument is inverted for requestDisallowInterceptTouchEvent: true lets the parents
     * intercept touches again, and false asks them to stop.
     */
    fun toggleTouchIntercept(enable: Boolean) = recycler.requestDisallowInterceptTouchEvent(!enable)

    /** Re-applies the header/footer insets of the empty state after the shown rows changed (a filter may empty the list). */
    fun updateBottomPadding() = applyEmptyStatePaddings()

    /**
     * Sets the same paddings as the render callbacks, but uses the header and footer heights as
     * they stand now. A side whose root view is null keeps its padding.
     */
    fun applyEmptyStatePaddings() {
        val containerLayout = activeEmptyStateContainer
        (model.adapter as? LegacyComponentAdapter<*>)?.let { adapter ->
            adapter.header.rootView?.let { containerLayout.alterPadding(top = it.height) }
            adapter.footer.rootView?.let { containerLayout.alterPadding(bottom = it.height) }
        }
        (model.adapter as? ComponentAdapter<*>)?.let { adapter ->
            adapter.header.rootView?.let { containerLayout.alterPadding(top = it.height) }
            adapter.footer.rootView?.let { containerLayout.alterPadding(bottom = it.height) }
        }
    }

    /**
     * At most one container shows, chosen by the scrollable flag. The adapter footer is hidden
     * while the empty state is up.
     */
    private fun toggleEmptyState(showEmptyState: Boolean) {
        binding.emptyStateContainer.visible(showEmptyState && !model.isEmptyStateScrollable)
        binding.scrollContainer.visible(showEmptyState && model.isEmptyStateScrollable)
        (model.adapter as? LegacyComponentAdapter<*>)?.toggleFooterVisibility(!showEmptyState)
        (model.adapter as? ComponentAdapter<*>)?.toggleFooterVisibility(!showEmptyState)
    }

    /**
     * Runs sinkingEdges now and again from a runnable posted to the recycler, so it also applies
     * after pending view work. It is skipped when there is no adapter or before initialization.
     */
    fun applySunkEdges(animateSecond: Boolean = false, animateEnd: Boolean = false) {
        if (model.adapter != null && isLayoutInitialized) {
            AnimationHelper.sinkingEdges(recycler, animateSecond, animateEnd)
            recycler.post {
                AnimationHelper.sinkingEdges(recycler, animateSecond, animateEnd)
            }
        }
    }

    companion object {}

    /**
     * The render and padding code both go through this, so they always target the container that
     * the scrollable flag selects.
     */
    private val activeEmptyStateContainer: FrameLayout
        get() = if (model.isEmptyStateScrollable) {
            binding.scrollableEmptyStateContainer
        } else {
            binding.emptyStateContainer
        }
}
