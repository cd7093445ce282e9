/*
 * Adapts a pageable data source to a RecyclerView, framing the data rows with at most one leading
 * row (first-page loader, backward loader or header) and at most one trailing row (forward loader
 * or footer). Position math, item count and view-type choice all derive from the source's count
 * and its two page-load strategies. Binding a loader row is what triggers a fetch, and each fetch
 * result goes through the post-fetch handler before the list is refreshed. Data rows get their
 * view type from the index of the registered binder that matches the item.
 */
package com.syrino.android.ui.components.recycler

import android.content.Context
import android.view.ViewGroup
import androidx.databinding.Observable
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNResponder
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.observable.ObservableCallback
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.extensions.inflater
import com.syrino.android.ui.adapters.holders.ComponentViewHolder
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.UnimplementedComponent
import com.syrino.android.ui.components.UnimplementedModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.SpinnerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

class ComponentAdapter<T>(private val scope: CoroutineScope,
                          var source: IndexablePageableModel<T>,
                          val spinner: RecyclerView.ViewHolder) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ObservableCallback
{
    // Values are negative so they never clash with binder indices, which are zero or more and
    // double as view types for data rows.
    enum class ViewTypes(val value: Int) {
        HEADER(-10),
        LOADER_BACKWARD(-20),
        LOADER_FIRST_PAGE(-21),
        LOADER_FORWARD(-30),
        FOOTER(-40),
        INVALID(-999),
    }

    enum class PaginationDirection {
        BACKWARDS,
        FORWARD
    }

    // When set, this replaces the layout params of the header and footer root views on every bind.
    private var injectedLayoutParams: ViewGroup.LayoutParams? = null
    // A data row's view type is the index of its binder in this group, so the order of
    // registration fixes the type IDs.
    val componentBinders = ComponentBinderGroup<T>()

    var header: ContainerComponent = ContainerComponent(ContainerModel())
    val firstPageLoader: ContainerComponent = ContainerComponent(ContainerModel())
    var footer: ContainerComponent = ContainerComponent(ContainerModel())

    var errorHandler: MNConsumer<CommandError>? = null

    var postFetchSuccessHandler: MNResponder<Boolean, PaginationResult>? = null

    private var forceRefreshing: Boolean = false

    val hasHeader: Boolean
        get() = header.hasChildren()

    val hasFooter: Boolean
        get() = footer.hasChildren()

    // True when position 0 is taken by a non-data row, which shifts every data row down by one.
    val hasFirstNonDataItem: Boolean
        get() = hasHeader || source.previousPageLoadStrategy?.hasMore ?: false || shouldShowFirstPageLoader()

    // Suppressed while the first-page loader shows, so an empty list with the loader has an item
    // count of exactly 1.
    val hasLastNonDataItem: Boolean
        get() = (hasFooter || source.nextPageLoadStrategy?.hasMore ?: false) && !shouldShowFirstPageLoader()

    var isForceRefreshing: Boolean
        get() = forceRefreshing
        set(value) { forceRefreshing = value }

    // Example: a header and 3 items give 1; with no leading row it is 0; an empty source gives -1.
    val firstDataItemIndex: Int
        get() = if (source.count == 0) -1 else if (hasFirstNonDataItem) 1 else 0

    // Example: a header and 3 items give 3, so positions 1 to 3 hold data; an empty source gives
    // -1.
    val lastDataItemIndex: Int
        get() = if (source.count == 0) -1 else if (hasFirstNonDataItem) source.count else source.count - 1

    val dataItemCount: Int
        get() {
            return source.count
        }

    val isFetchingPrevious: Boolean
        get() {
            return source.previousPageLoadStrategy?.isFetching ?: false
        }

    val isFetchingNext: Boolean
        get() {
            return source.nextPageLoadStrategy?.isFetching ?: false
        }

    val canPaginateForward: Boolean
        get() {
            return source.nextPageLoadStrategy != null
        }

    val canPaginateBackward: Boolean
        get() {
            return source.previousPageLoadStrategy != null
        }

    // Only swaps the reference and returns the adapter for chaining; no notify call is made here.
    fun updateSource(source: IndexablePageableModel<T>): ComponentAdapter<T> {
        this.source = source
        return this
    }

    fun setPostFetchEventHandlers(successHandler: MNConsumer<PaginationResult>, errorHandler: MNConsumer<CommandError>) {
        // The wrapper always answers false, so every successful fetch ends in a full
        // notifyDataSetChanged.
        setConditionalPostFetchEventHandlers(MNResponder { result ->
            successHandler.accept(result)
            false
        }, errorHandler)
    }

    fun setConditionalPostFetchEventHandlers(successHandler: MNResponder<Boolean, PaginationResult>, errorHandler: MNConsumer<CommandError>) {
        // A true answer from successHandler tells notifyItemsAdded that the handler dealt with the
        // change itself.
        this.postFetchSuccessHandler = MNResponder { result -> successHandler.accept(result) }
        this.errorHandler = errorHandler
    }

    fun setInjectedLayoutParams(params: ViewGroup.LayoutParams?) {
        injectedLayoutParams = params
    }

    fun toggleFooterVisibility(visible: Boolean) {
        (footer.model as ContainerModel).toggleGone(!visible)
    }

    fun getDataIndex(position: Int): Int {
        // Converts an adapter position to a source index, e.g. position 2 with a header present
        // maps to item 1.
        return if (hasFirstNonDataItem) position - 1 else position
    }

    fun getAdapterIndex(index: Int): Int {
        return if (hasFirstNonDataItem) index + 1 else index
    }

    val isSourceEmpty: Boolean
        get() {
            return source.isSourceEmpty
        }

    // The first page loader replaces all other rows while the source is still empty but more pages can be fetched
    private fun shouldShowFirstPageLoader() : Boolean {
        return (source.nextPageLoadStrategy?.hasMore == true || source.previousPageLoadStrategy?.hasMore == true) &&
                source.count == 0 && firstPageLoader.hasChildren()
    }

    // Lets the post-fetch handler consume the result; refreshes the whole list unless it reports having handled it
    fun notifyItemsAdded(result: PaginationResult) {
        if (postFetchSuccessHandler?.accept(result) != true) {
            notifyDataSetChanged()
        }
    }

    // Example: a header, 3 items and a next page give 3 + 1 + 1 = 5 rows; an empty source showing
    // only the first-page loader gives 1.
    override fun getItemCount(): Int {
        var extraItemsCount = 0
        if (hasFirstNonDataItem) {
            extraItemsCount += 1
        }
        if (hasLastNonDataItem) {
            extraItemsCount += 1
        }
        return source.count + extraItemsCount
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemViewType = getItemViewType(position)
        when(itemViewType) {
            ViewTypes.HEADER.value -> {
                (holder as ComponentViewHolder<*>).component.apply {
                    this as ContainerComponent
                    renderAndPopulate()
                    // Reapplied on each bind because the header view is shared by every holder
                    // made for it.
                    injectedLayoutParams?.let{ rootView.layoutParams = it }
                }
            }
            ViewTypes.FOOTER.value -> {
                (holder as ComponentViewHolder<*>).component.apply {
                    this as ContainerComponent
                    renderAndPopulate()
                    injectedLayoutParams?.let{ rootView.layoutParams = it }
                }
            }
            ViewTypes.LOADER_FIRST_PAGE.value -> {
                (holder as? ComponentViewHolder<*>)?.component?.apply {
                    renderAndPopulate()
                }
                // forceRefresh is already fetching the first page, so binding this row must not
                // start a second fetch.
                if (forceRefreshing) {
                    return
                }
                scope.launch {
                    // The guard runs when the coroutine starts, so a loader row that is bound
                    // again while a fetch is in flight adds no overlapping request.
                    if (isFetchingNext || isFetchingPrevious) return@launch
                    source.fetchFirstAndReset(this,
                        MNConsumer { result -> notifyItemsAdded(result) },
                        MNConsumer { ex -> errorHandler?.accept(ex) })
                }
            }
            ViewTypes.LOADER_BACKWARD.value -> {
                scope.launch {
                    if (isFetchingNext || isFetchingPrevious) return@launch
                    source.fetchAndAppendPrevious(this,
                        MNConsumer { result -> notifyItemsAdded(result) },
                        MNConsumer { ex -> errorHandler?.accept(ex) })
                }
            }
            ViewTypes.LOADER_FORWARD.value -> {
                scope.launch {
                    if (isFetchingNext || isFetchingPrevious) return@launch
                    source.fetchAndAppendNext(this,
                        MNConsumer { result -> notifyItemsAdded(result) },
                        MNConsumer { ex -> errorHandler?.accept(ex) })
                }
            }
            // Items with no matching binder get a placeholder that cannot be dismissed.
            ViewTypes.INVALID.value -> {
                (holder as ComponentViewHolder<*>).component.apply {
                    this as UnimplementedComponent
                    (model as UnimplementedModel).apply {
                        message = MNString.fromString("No Binder Found!")
                        allowDismiss = false
                        onDismissClicked = MNConsumer { notifyItemRemoved(holder.adapterPosition); notifyDataSetChanged() }
                    }
                    renderAndPopulate()
                }
            }
            else -> {
                // The view type picked in getItemViewType is the binder index, so the same binder
                // builds and fills this row.
                val item = source.getItem(getDataIndex(position))
                val binder = componentBinders[itemViewType]
                (holder as ComponentViewHolder<*>).component.apply {
                    binder.populateComponent(this, item)
                    renderAndPopulate()
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            ViewTypes.HEADER.value -> {
                // Header and footer are single components, so each holder created for these types
                // wraps the same view.
                header.apply {
                    this.createView(parent.inflater, parent)
                }
                header.wrapInVH()
            }
            ViewTypes.FOOTER.value -> {
                footer.apply {
                    this.createView(parent.inflater, parent)
                }
                footer.wrapInVH()
            }
            ViewTypes.LOADER_FIRST_PAGE.value -> {
                firstPageLoader.apply {
                    // Created without a parent, then detached from any earlier parent, so the one
                    // shared view can be attached to this holder.
                    createView(parent.inflater)
                    (rootView.parent as? ViewGroup)?.removeView(rootView)
                }
                ComponentViewHolder(firstPageLoader)
            }
            ViewTypes.LOADER_BACKWARD.value -> {
                // The backward loader gets its own holder styled like the default spinner, since
                // both loader rows can be in view at once and a holder may back only one row.
                LoadingViewHolder(parent.context).apply {
                    setSpinnerColor(SpinnerView.Color.DARK)
                    setSpinnerSize(32)
                    // The copy constructor gives this view its own params object instead of
                    // sharing the spinner's.
                    spinner.itemView.layoutParams?.let { itemView.layoutParams = ViewGroup.LayoutParams(it) }
                }
            }
            ViewTypes.LOADER_FORWARD.value -> {
                // Every forward-loader holder is the spinner passed in at construction; its view
                // is taken off any previous parent before reuse.
                spinner.also { (it.itemView.parent as? ViewGroup)?.removeView(it.itemView) }
            }
            ViewTypes.INVALID.value -> {
                UnimplementedComponent(UnimplementedModel()).apply {
                    this.createView(parent.inflater, parent)
                }.wrapInVH()
            }
            else -> {
                componentBinders[viewType].createComponent().apply {
                    this.createView(parent.inflater, parent)
                }.wrapInVH()
            }
        }

    }

    override fun getItemViewType(position: Int): Int {
        // Checks for position 0 follow the priority first-page loader, then backward loader, then
        // header, the same cases hasFirstNonDataItem counts.
        return if (position == 0 && shouldShowFirstPageLoader()) {
            ViewTypes.LOADER_FIRST_PAGE.value
        } else if (position == 0 && source.previousPageLoadStrategy?.hasMore == true) {
            ViewTypes.LOADER_BACKWARD.value
        } else if (position == 0 && hasHeader) {
            ViewTypes.HEADER.value
        } else if (position <= lastDataItemIndex) {
            val index = componentBinders.findBinderIndex(source.getItem(getDataIndex(position)))
            if (index > -1) { index } else { ViewTypes.INVALID.value }
        } else if (source.nextPageLoadStrategy?.hasMore == true) {
            ViewTypes.LOADER_FORWARD.value
        } else if (hasFooter) {
            ViewTypes.FOOTER.value
        } else {
            val index = componentBinders.findBinderIndex(source.getItem(getDataIndex(position)))
            if (index > -1) { index } else { ViewTypes.INVALID.value }
        }
    }

    // Any observed property change rebuilds the whole list.
    override fun onPropertyChanged(sender: Observable, propertyId: Int) {
        notifyDataSetChanged()
    }

    fun <C : BaseComponent<*, *>> registerComponentBinder(binder: ComponentBinder<T, C>) {
        // The count logged before registering is the index, and so the view type, the new binder
        // receives.
        Timber.d("Registering Component Binder \"$binder\" as Type ID ${componentBinders.count}")
        componentBinders.register(binder)
    }

    fun getDebugStringForIndex(index: Int): String {
        // Takes an adapter position and converts it before reading the item.
        return source.getItem(getDataIndex(index)).let { componentBinders.getDebugStringForData(it) }
    }

    fun clearComponentBinders() {
        Timber.d("Unregistering ${componentBinders.count} Component Binders...")
        componentBinders.clear()
    }

    // The flag is checked and set inside the coroutine, so a second call made while the first is
    // running returns without fetching.
    fun forceRefresh(onSuccess: MNAction, onError: MNConsumer<CommandError>) {
        scope.launch {
            if (isForceRefreshing || isFetchingNext || isFetchingPrevious) return@launch

            // While this is true, binding the first-page loader row starts no fetch of its own.
            forceRefreshing = true
            source.fetchFirstAndReset(this,
                MNConsumer { result ->
                    forceRefreshing = false
                    notifyItemsAdded(result)
                    onSuccess.run()
                },
                MNConsumer { ex ->
                    forceRefreshing = false
                    // After a failure the list is redrawn so the loader rows can be bound again
                    // now that the flag is cleared.
                    notifyDataSetChanged()
                    onError.accept(ex)
                })
        }
    }

    // Clears every flag the fetch guards read, so the next bind of a loader row or the next
    // forceRefresh can fetch again.
    fun clearLoadingFlags() {
        forceRefreshing = false
        source.previousPageLoadStrategy?.isFetching = false
        source.nextPageLoadStrategy?.isFetching = false
    }

    fun isDataItem(position: Int) : Boolean {
        // Example: a header and 3 items accept positions 1 to 3, rejecting the header at 0 and the
        // footer at 4.
        return source.count > 0 && position in 0..lastDataItemIndex && firstDataItemIndex <= position
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun <T> create(scope: CoroutineScope, source: IndexablePageableModel<T>, context: Context, layoutParams: ViewGroup.LayoutParams? = null) : ComponentAdapter<T> {
            return create(
                scope,
                source,
                LoadingViewHolder(context).apply {
                    setSpinnerColor(SpinnerView.Color.DARK)
                    // Builds the default spinner for the pagination loader rows;
                    // layoutParams, when given, sizes that spinner.
                    setSpinnerSize(32)
                    // Replaces the spinner's own params only when a value is given; the backward
                    // loader later copies whatever params end up here.
                    layoutParams?.let { this.itemView.layoutParams = it }
                })
        }

        @JvmStatic
        fun <T> create(scope: CoroutineScope, source: IndexablePageableModel<T>, spinnerView: RecyclerView.ViewHolder): ComponentAdapter<T> {
            // The holder passed here serves as the forward-loader row, and its layout params seed
            // the backward-loader row.
            return ComponentAdapter(scope, source, spinnerView)
        }
    }
}
