/*
 * Shows a paged list of T inside a RecyclerComponent, backed by a GenericListAdapter whose rows
 * are built and filled by the subclass hooks createListItem and populateListItem. Data arrives
 * through the subclass's fetch in two ways: refreshList clears the adapter, resets pagination and
 * fetches a first page, while loadMore, called by the adapter as its GalteTroProvider, appends
 * further pages. Both paths set isLoading before fetch and clear it in either callback, so hasMore
 * and refreshList refuse to start a second request while one is pending. Each successful page ends
 * in onLoadSuccess, which appends it and redraws the whole list.
 */
package com.syrino.android.ui.fragments.tabs

import android.content.Intent

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.adapters.GenericListAdapter
import com.syrino.android.ui.adapters.GalteTroProvider
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.recycler.LoadingViewHolder
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.decorations.SpaceDecoration
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.DialogUtil

import timber.log.Timber

@Deprecated("There are various reasons why this experience was deprecated, " +
        "ranging from design language not being consistent across platforms to ramming in " +
        "a button in place of the tabs while maintaing the naming of tabs" +
        "and functionality of a page viewer.  In general we are moving away from multiple " +
        "states held in individual fragments to be swapped between and instead are aiming toward " +
        "a more consistent unified filtering paradigm" +
        "of mutable state in a single fragment controlled by filters and sorting methods")
abstract class LegacyBaseTabbedChildListFragment<T : Any> : FullComponentFragment(), GalteTroProvider<List<T>>, GenericListAdapter.AdapterHandler<T>, DisableSpaceContext {

    /**
     * True from the moment a fetch starts until its success or error callback runs; nothing else
     * resets it, so a fetch that never calls back blocks all further loading.
     */
    var isLoading = false
    val recyclerComponent = RecyclerComponent(RecyclerModel())

    /**
     * Lazy because the adapter takes this fragment as both its provider and its handler; it is
     * created at first use, which onSetupComponents reaches at the latest.
     */
    val adapter by lazy { GenericListAdapter(this, this) }
    val viewAdapter: GenericListAdapter<T> get() = adapter
    val itemsCount: Int get() = adapter.itemCount
    val bodyItemsCount: Int get() = adapter.bodyItemCount
    /**
     * Null while a pull-to-refresh is in progress, because refreshList empties the items at that
     * point; the cast to T is unchecked.
     */
    val firstItem: T? get() = if (recyclerComponent.isRecyclerRefreshing || adapter.items.isEmpty()) null else adapter.items.first() as T
    val lastItem: T? get() = if (recyclerComponent.isRecyclerRefreshing || adapter.items.isEmpty()) null else adapter.items.last() as T

    /**
     * A non-empty value wins over emptyContainer in onSetupComponents; an empty string means the
     * container is shown instead.
     */
    open val emptyText: String = ""
    open val emptyContainer: ContainerComponent = ContainerComponent.create()

    open val itemSpacingRes: Int = R.dimen.list_item_spacing

    override val statusBarColor: MNColor
        get() = MNColor.EMPTY
    override val viewHolder: RecyclerView.ViewHolder
        get() = LoadingViewHolder(recyclerComponent.rootView.context)

    abstract fun fetch(onSuccess: MNConsumer<List<T>>, onError: MNConsumer<CommandError>)
    abstract fun canFetchMore(): Boolean
    abstract fun needsRefresh(): Boolean

    abstract fun resetPagination()
    abstract fun createListItem(): BaseComponent<*, *>
    abstract fun populateListItem(component: BaseComponent<*, *>, data: T)

    fun notifyItemChanged(item: T) {
        adapter.notifyItemChanged(adapter.getItemPosition(item))
    }

    //region - GalteTroProvider stuff
    override fun hasMore(): Boolean = canFetchMore() && !isLoading

    @Suppress("UNCHECKED_CAST")
    override fun loadMore(onSuccess: MNConsumer<List<T>>, onFailure: MNConsumer<CommandError>) {
        // Set before fetch so that hasMore returns false and refreshList backs off until one of
        // the callbacks clears it.
        this.isLoading = true

        this.fetch(
            { result ->
                isLoading = false
                // The page is appended to the adapter before the caller's consumer sees it; the
                // failure path skips onLoadFailed and only forwards the error.
                onLoadSuccess(result)
                (onSuccess as MNConsumer<Any?>).accept(result)
            },
            { error ->
                isLoading = false
                (onFailure as MNConsumer<Any?>).accept(error)
            }
        )
    }
    //endregion

    //region - AdapterHandler stuff
    override fun onCreateComponent(): BaseComponent<*, *> = createListItem()

    override fun onPopulateComponent(component: BaseComponent<*, *>, data: T) = populateListItem(component, data)
    //endregion

    //region - FullComponentFragment stuff
    //region - canScrollX
    override fun canScrollDown(): Boolean {
        // Direction 1 checks downward scrolling and -1 upward; the parent fragment delegates its
        // own scroll checks to these.
        return recyclerComponent.recycler.canScrollVertically(1)
    }

    override fun canScrollUp(): Boolean {
        return recyclerComponent.recycler.canScrollVertically(-1)
    }
    //endregion

    override fun onSetupComponents() {
        // Configures the recycler once: adapter, vertical linear layout, item spacing, full
        // height, empty state, nested scrolling and pull-to-refresh.
        recyclerComponent.setup {
            // The fragment's adapter: inside the model's block a bare `adapter` is the model's own (still none)
            setAdapter(this@LegacyBaseTabbedChildListFragment.adapter)
            setLayoutManager(LinearLayoutManager(context))
            setItemDecorator(SpaceDecoration(itemSpacingRes, true))
            setMatchParentHeight()

            if (emptyText.isNotEmpty()) {
                setEmptyStateText(MNString.fromString(emptyText))
            }
            else {
                setEmptyStateComponent(emptyContainer)
            }

            setEnableNestedScrolling(true)

            // A user pull always forces a refresh, bypassing needsRefresh, but still yields if a
            // load is already running.
            setOnRefreshListener { refreshList(true) }
        }

        addBodyComponent(recyclerComponent)
    }

    override fun onUpdateFragmentView(intent: Intent) {
        super.onUpdateFragmentView(intent)

        // Only redraws the rows already held; no fetch happens here.
        adapter.notifyDataSetChanged()
    }

    override fun onRender() {
        // no op
    }

    override fun show() {
        // Children are shown through the parent's pager, so a direct show only logs a warning.
        Timber.w("Attempted to show child fragment outside of list container UI!")
    }
    //endregion - FullComponentFragment stuff

    @JvmOverloads
    fun refreshList(force: Boolean = false) {
        // Example: with needsRefresh false and force false, or with any load in flight, the
        // spinner stops and the method returns without touching the list or pagination.
        if ((!needsRefresh() && !force) || isLoading) {
            recyclerComponent.toggleRecyclerRefreshing(false)
            return
        }

        recyclerComponent.toggleRecyclerRefreshing(true)

        // Order matters: pagination resets and the list empties before fetch, so the first page is
        // appended to an empty adapter rather than after stale rows.
        resetPagination()

        adapter.items.clear()
        adapter.notifyDataSetChanged()

        isLoading = true

        fetch(
            { result ->
                isLoading = false
                recyclerComponent.toggleRecyclerRefreshing(false)
                onLoadSuccess(result)
            },
            { error ->
                isLoading = false
                recyclerComponent.toggleRecyclerRefreshing(false)
                // Errors after a refresh go to onLoadFailed, an error dialog by default, unlike
                // loadMore, which only passes them on to its caller.
                onLoadFailed(error)
            }
        )
    }

    fun refresh(force: Boolean) = refreshList(force)

    fun scrollToItem(position: Int) = recyclerComponent.recycler.scrollToPosition(position)

    /** Binds every shown row again (their data changed in place). */
    fun rebindData() = adapter.notifyDataSetChanged()

    fun removeItem(item: T) {
        // The position is read before removal, since afterwards the item can no longer be found in
        // the list.
        val index = adapter.getItemPosition(item)

        adapter.items.remove(item)
        adapter.notifyItemRemoved(index)
    }

    override fun onLoadSuccess(result: List<T>) {
        // Appends and never replaces; emptying the list for a fresh load is the job of
        // refreshList.
        adapter.items.addAll(result)
        adapter.notifyDataSetChanged()
    }

    override fun onLoadFailed(failure: CommandError) {
        DialogUtil.showError(failure)
    }

    /**
     * Only the first matching item is notified: the return exits notifyItemChanged itself, not
     * just the lambda, so later matches are never checked.
     */
    fun notifyItemChanged(predicate: (T) -> Boolean) {
        adapter.items.forEachIndexed { index, item ->
            if (predicate(item)) {
                adapter.notifyItemChanged(index)

                return
            }
        }
    }
}
