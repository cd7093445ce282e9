package com.syrino.android.ui.components.recycler

import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.VerticalAlignmentStyle
import com.syrino.android.ui.components.EmptyComponent
import com.syrino.android.ui.components.EmptyModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import com.syrino.android.ui.views.StickyToastView

/**
 * What RecyclerComponent shows: the adapter, layout manager and decoration, the empty state, the
 * pull to refresh and the floating badge. Changing the adapter, decoration or empty state marks
 * it dirty so the component applies it on the next render.
 */
class RecyclerModel : BaseComponentModel<RecyclerModel>()
{
    var adapter: RecyclerView.Adapter<*>? = null
        @JvmName("assignAdapter") set(value)
        {
            field = value
            adapterDirty = true
        }
    var adapterDirty: Boolean = false
        private set

    var layoutManager: RecyclerView.LayoutManager? = null
        @JvmName("assignLayoutManager") set

    var itemDecorator: RecyclerView.ItemDecoration? = null
        @JvmName("assignItemDecorator") set(value)
        {
            field = value
            itemDecoratorDirty = true
        }
    var itemDecoratorDirty: Boolean = false
        private set

    var isSwipeToRefreshEnabled: Boolean = true
        @JvmName("assignSwipeToRefreshEnabled") set
    var swipeToRefreshEnabled: Boolean
        get() = isSwipeToRefreshEnabled
        @JvmName("assignSwipeToRefreshEnabledFlag") set(value) { isSwipeToRefreshEnabled = value }

    var enableNestedScrolling: Boolean = true
        @JvmName("assignEnableNestedScrolling") set
    var automaticEmptyStateToggle: Boolean = true
        @JvmName("assignAutomaticEmptyStateToggle") set

    var emptyStateComponent: BaseComponent<*, *> = EmptyComponent(EmptyModel())
        set(value)
        {
            field = value
            emptyStateDirty = true
        }
    var emptyStateDirty: Boolean = true
        private set
    var emptyStateText: MNString = MNString.EMPTY
        @JvmName("assignEmptyStateText") set
    @VerticalAlignmentStyle
    var emptyStateAlignment: Int = VerticalAlignmentStyle.CENTER
    var isEmptyStateScrollable: Boolean = false
    /** Same flag as isEmptyStateScrollable (the empty state scrolls inside the list, so pull-to-refresh works on it). */
    var emptyStateScrollable: Boolean
        @JvmName("emptyStateScrollableValue") get() = isEmptyStateScrollable
        @JvmName("assignEmptyStateScrollable") set(value) { isEmptyStateScrollable = value }

    @DrawableRes
    var backgroundResourceId: Int? = null

    var isTopEdgeEnabled: Boolean = false
    var isBottomEdgeEnabled: Boolean = false
    var isLeftEdgeEnabled: Boolean = false
    var isRightEdgeEnabled: Boolean = false
    var fadingEdgeLength: Int = R.dimen.spacing_20dp
    /** 0 no fading edges, 1 vertical, 2 horizontal. */
    var fadingEdgeStyle: Int = 0
    var overScrollMode: Int = View.OVER_SCROLL_IF_CONTENT_SCROLLS

    var height: MNDimen = MNDimen.EMPTY
        @JvmName("assignHeight") set
    var minimumHeight: MNDimen = MNDimen.ZERO

    var shouldShowFloatingBadge: Boolean = false
        @JvmName("assignShouldShowFloatingBadge") set
    var floatingBadgeText: MNString = MNString.EMPTY
    @DrawableRes
    var floatingBadgeIconRes: Int? = null
    var floatingBadgeStyle: StickyToastView.Style = StickyToastView.Style.DEFAULT
    var showFloatingBadgeSpinner: Boolean = false
    var floatingBadgeClickHandler: MNAction? = null

    var onRefreshListener: (() -> Unit)? = null
    /** Receives the vertical scroll delta of each scroll. */
    var onScrollListener: MNConsumer<Int>? = null
    /** Receives the scroll offset from the top after each scroll. */
    var onScrollFromTopListener: MNConsumer<Int>? = null
    /**
     * How far from the top the list must be scrolled before onScrollFromTopListener hears of it: px,
     * or percent of the list's height when topScrollTriggerAsPercent (100 = one screen). 0 = always.
     */
    var topScrollTriggerLimit: Int = 0
    var topScrollTriggerAsPercent: Boolean = false
    /** Hears the start of a drag with its ScrollDirection (DispatchingTouchListener). */
    var onStartScroll: MNConsumer<Int>? = null
    var onStopScroll: MNAction? = null

    /** A legacy adapter keeps its footer row while its source is empty: empty is no data, and no page loading. */
    val isAdapterEmpty: Boolean
        get() = (adapter as? LegacyComponentAdapter<*>)?.let { it.getDataItemCount() == 0 && (it.itemCount == 0 ||
            it.getItemViewType(it.itemCount - 1) != LegacyComponentAdapter.ViewTypes.LOADER_FORWARD) } ?: ((adapter?.itemCount ?: 0) == 0)

    fun setAdapter(adapter: RecyclerView.Adapter<*>?): RecyclerModel = apply { this.adapter = adapter }

    /** Shows the posts of [items] as a plain list of post titles (PostListAdapter). */
    fun setItems(items: com.syrino.android.data.json.ListData<com.syrino.android.data.json.SearchResultData>): RecyclerModel =
        setAdapter(PostListAdapter(items.items)).markDirty()

    // Function forms of the listener properties, as the callers chain them.
    fun setOnRefreshListener(listener: () -> Unit): RecyclerModel = apply { onRefreshListener = listener }

    fun setOnScrollListener(listener: MNConsumer<Int>?): RecyclerModel = apply { onScrollListener = listener }

    fun setOnStartScroll(action: MNConsumer<Int>?): RecyclerModel = apply { onStartScroll = action }

    fun setOnStopScroll(action: MNAction?): RecyclerModel = apply { onStopScroll = action }

    fun setLayoutManager(layoutManager: RecyclerView.LayoutManager?): RecyclerModel = apply { this.layoutManager = layoutManager }

    fun setItemDecorator(decorator: RecyclerView.ItemDecoration?): RecyclerModel = apply { itemDecorator = decorator }

    fun setSwipeToRefreshEnabled(enabled: Boolean): RecyclerModel = apply { isSwipeToRefreshEnabled = enabled }

    fun setEnableNestedScrolling(enabled: Boolean): RecyclerModel = apply { enableNestedScrolling = enabled }

    fun setAutomaticEmptyStateToggle(enabled: Boolean): RecyclerModel = apply { automaticEmptyStateToggle = enabled }

    fun setEmptyStateComponent(component: BaseComponent<*, *>): RecyclerModel = apply { emptyStateComponent = component }

    /** Uses a centered text as the empty state. */
    fun setEmptyStateText(text: MNString): RecyclerModel = apply {
        emptyStateText = text
        emptyStateComponent = TextComponent(TextModel().apply {
            this.text = text
            horizontalAnchor = com.syrino.android.app.component.HorizontalAlignment.CENTER
        })
    }

    fun setEmptyStateText(text: String): RecyclerModel = setEmptyStateText(MNString.fromString(text))

    fun setEmptyStateText(@StringRes textRes: Int): RecyclerModel = setEmptyStateText(MNString.fromStringRes(textRes))

    fun alignEmptyStateComponentToParentTop(): RecyclerModel = apply {
        emptyStateAlignment = VerticalAlignmentStyle.TOP
        emptyStateDirty = true
    }

    fun setMatchParentHeight(): RecyclerModel = apply { height = MNDimen.MATCH_PARENT }

    fun setWrapContentHeight(): RecyclerModel = apply { height = MNDimen.EMPTY }

    fun setHeight(height: MNDimen): RecyclerModel = apply { this.height = height }

    fun setShouldShowFloatingBadge(show: Boolean): RecyclerModel = apply {
        shouldShowFloatingBadge = show
        markDirty()
    }

    fun markAdapterClean() { adapterDirty = false }

    fun markItemDecoratorClean() { itemDecoratorDirty = false }

    fun markEmptyStateClean() { emptyStateDirty = false }

    fun notifyDataSetChanged()
    {
        adapter?.notifyDataSetChanged()
    }

    fun dispatchOnFloatingBadgeAction()
    {
        MNCallback.safeInvoke(floatingBadgeClickHandler)
    }

    /** A tap on the floating badge: runs its click handler. */
    fun signalOnFloatingBadgeClick() = dispatchOnFloatingBadgeAction()

    fun signalOnPullToRefresh() = signalOnRefresh()

    fun signalOnRefresh()
    {
        onRefreshListener?.invoke()
    }

    fun signalOnScroll(dx: Int, dy: Int)
    {
        MNCallback.safeInvoke(onScrollListener, dy)
    }

    fun signalOnScrollFromTop(offset: Int)
    {
        MNCallback.safeInvoke(onScrollFromTopListener, offset)
    }
}
