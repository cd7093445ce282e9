package com.syrino.android.features.course.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.components.ProgressButtonComponent
import com.syrino.android.ui.components.ProgressButtonModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import tableofcontents.TableOfContentsAdapter

/**
 * The legacy (list) table of contents: an optional custom header, an optional card with the
 * member's current progress, then one TableOfContentItemComponent per visible outline item, in a
 * RecyclerView that can sit in a SwipeRefreshLayout. The data comes from a TableOfContentsDriver,
 * which sets the item count on the model and binds each row through [itemBindHandler].
 */
class TableOfContentsComposite(model: TableOfContentsModel) :
    BaseComponent<TableOfContentsComposite, TableOfContentsModel>(model)
{
    /** Shown above everything else when set. */
    var headerComponent: BaseComponent<*, *>? = null
        set(value)
        {
            field = value
            notifyChanges()
        }

    /** The progress card row, shown when the model's showCurrentProgress is on. */
    var currentProgressComponent: BaseComponent<*, *> = ProgressButtonComponent(ProgressButtonModel())

    /** Binds an item row to the outline item at the given index (headers excluded). */
    var itemBindHandler: MNBiConsumer<TableOfContentItemComponent, Int>? = null

    /** Told whether the custom header is on screen while the list scrolls. */
    var headerVisibilityHandler: MNConsumer<Boolean>? = null

    /** Runs first in [notifyChanges], so the driver can count the visible items again. */
    var onChangesHandler: MNAction? = null

    var recyclerView: RecyclerView? = null
        private set
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var onRefreshListener: MNAction? = null

    val adapter: TableOfContentsAdapter = TableOfContentsAdapter(this)

    var isRefreshing: Boolean
        get() = swipeRefreshLayout?.isRefreshing ?: false
        set(value)
        {
            swipeRefreshLayout?.isRefreshing = value
        }

    fun hasRecyclerHeader(): Boolean = headerComponent != null

    fun setOnRefreshListener(listener: MNAction): TableOfContentsComposite
    {
        onRefreshListener = listener
        return this
    }

    /** Runs the refresh listener as if the user had pulled to refresh. */
    fun signalOnRefresh()
    {
        isRefreshing = true
        onRefreshListener?.run()
    }

    /** Whether the list can scroll further in the direction (positive is down, negative up). */
    fun canScroll(direction: Int): Boolean = recyclerView?.canScrollVertically(direction) ?: false

    /**
     * Redraws the rows after the outline changed (an expanded or collapsed section, new
     * progress). The argument is whatever the change returned and is not needed.
     */
    @JvmOverloads
    fun notifyChanges(change: Any? = null)
    {
        onChangesHandler?.run()
        if (!hasRootView()) return
        recyclerView?.post {
            @Suppress("NotifyDataSetChanged")
            adapter.notifyDataSetChanged()
        }
    }

    override fun getLayoutResource(): Int = 0

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View
    {
        val context = inflater.context
        val recycler = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            isNestedScrollingEnabled = model.useSwipeRefreshLayout
            overScrollMode = View.OVER_SCROLL_NEVER
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        recyclerView = recycler

        val root: ViewGroup = if (model.useSwipeRefreshLayout)
        {
            SwipeRefreshLayout(context).apply {
                layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                addView(recycler, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                setOnRefreshListener { onRefreshListener?.run() ?: run { isRefreshing = false } }
            }.also { swipeRefreshLayout = it }
        }
        else
        {
            swipeRefreshLayout = null
            FrameLayout(context).apply {
                layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                addView(recycler)
            }
        }
        attachRootView(root, inflater)
        return root
    }

    override fun onInitializeLayout(view: View)
    {
        val recycler = recyclerView ?: return
        recycler.adapter = adapter
        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener()
        {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int)
            {
                if (!hasRecyclerHeader()) return
                val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return
                headerVisibilityHandler?.accept(manager.findFirstVisibleItemPosition() == 0)
            }
        })
    }

    override fun onRenderLayout()
    {
        swipeRefreshLayout?.isEnabled = model.useSwipeRefreshLayout
        if (model.forceHeightRecalculation)
        {
            model.setForceHeightRecalculation(false)
            recyclerView?.requestLayout()
        }
    }

    override fun onPopulateView()
    {
        if (model.isIdle()) isRefreshing = false
        notifyChanges()
    }

    override fun onShowSpinner(busy: Boolean)
    {
        if (!busy) isRefreshing = false
    }
}
