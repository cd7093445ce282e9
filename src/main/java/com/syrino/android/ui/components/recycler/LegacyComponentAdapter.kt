package com.syrino.android.ui.components.recycler

import android.content.Context
import android.view.ViewGroup
import androidx.annotation.IntDef
import androidx.databinding.Observable
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNResponder
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.observable.ObservableCallback
import com.syrino.android.data.constants.InfiniteLoadStrategy
import com.syrino.android.data.contracts.LegacyIndexablePageableModel
import com.syrino.android.extensions.inflater
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.extensions.visible
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.adapters.holders.ComponentViewHolder
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.UnimplementedComponent
import com.syrino.android.ui.components.UnimplementedModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.SpinnerView
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic
import timber.log.Timber

@Deprecated("This class is no longer in use. Please use ComponentAdapter")
class LegacyComponentAdapter<T>(
	private val handler: SubscriptionHandler,
	private var source: LegacyIndexablePageableModel<T>,
	private val spinner: RecyclerView.ViewHolder
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
	ObservableCallback
{
	val componentBinders = ComponentBinderGroup<T>()

	/** The source's filter (a Filterable source, e.g. the contacts list, narrows itself to a search term). */
	val filter: android.widget.Filter get() = (source as android.widget.Filterable).filter

	/** A component to display above all the data items. */
	var header: ContainerComponent = ContainerComponent(ContainerModel())
	/** A component to display below all the data items. */
	var footer: ContainerComponent = ContainerComponent(ContainerModel())

	fun setFooter(footer: ContainerComponent): LegacyComponentAdapter<T> = apply { this.footer = footer }

	// TODO: extract some of these fields out into a bundle
	var postFetchSuccessHandler: MNResponder<Boolean, PaginationResult>? = null
	var postFetchErrorHandler: MNConsumer<CommandError>? = null
	@set:JvmName("assignInjectedLayoutParams") var injectedLayoutParams: ViewGroup.LayoutParams? = null
	var isForceRefreshing: Boolean = false
		private set
	/** The force-refresh flag under the name the page-load consumers use. */
	var isRefreshing: Boolean
		get() = isForceRefreshing
		set(value) { isForceRefreshing = value }
	var isFetchingPrevious: Boolean = false
	var isFetchingNext: Boolean = false

	/**
	 * SAFE CHECKERS
	 */

	/** Returns a boolean indicating whether the given position is an index into the data items. */
	fun isDataItem (position: Int): Boolean
	{
		// If there aren't items or the position is negative, definitely not a data item
		if (!(source.count > 0 && position >= 0)) return false

		val first = getFirstDataItemIndex()
		val last = getLastDataItemIndex()

		// It's a data item if it's between the first and the last
		return first <= position && position <= last
	}

	fun forceRefresh(onSuccess: MNAction, onError: MNConsumer<CommandError>) {
		// A refresh that arrives during any fetch reports success right away without loading, so
		// callers cannot tell a skipped refresh from a completed one.
		if(isForceRefreshing || isFetchingNext || isFetchingPrevious) {
			Timber.d("Skipped refresh because we already in the middle of a fetch." +
				"isForceRefreshing: $isForceRefreshing, isFetchingNext:  $isFetchingNext," +
				" isFetchingPrevious: $isFetchingPrevious")
			onSuccess.run()
			return
		}

		Timber.d("Starting force refresh")

		// This flag suppresses the loader spinners and their own fetches in onBindViewHolder until
		// clearLoadingFlags runs in either callback.
		isForceRefreshing = true

		// A BACKWARD-only source refreshes by fetching previous, and every other strategy, BOTH
		// included, refreshes by fetching next.
		if(source.loadStrategy == InfiniteLoadStrategy.BACKWARD) {
			isFetchingPrevious = true

			source.fetchPrevious(
				handler,
				{ result ->
					clearLoadingFlags()
					notifyDataSetChanged()
					// The Boolean returned by the success handler is ignored in every fetch path.
					postFetchSuccessHandler?.accept(PaginationResult(true, ComponentAdapter.PaginationDirection.BACKWARDS, result))
					onSuccess.run()
				},
				{ error ->
					clearLoadingFlags()
					onError.accept(error)
				}
			)
		} else {
			isFetchingNext = true

			source.fetchNext(
				handler,
				{ result ->
					clearLoadingFlags()
					notifyDataSetChanged()
					postFetchSuccessHandler?.accept(PaginationResult(true, ComponentAdapter.PaginationDirection.FORWARD, result))
					onSuccess.run()
				},
				{ error ->
					clearLoadingFlags()
					onError.accept(error)
				}
			)
		}
	}

	/** Returns a boolean indicating this component can paginate backward. */
	val canPaginateBackward: Boolean
		get() = source.loadStrategy.isEqualAny(InfiniteLoadStrategy.BACKWARD, InfiniteLoadStrategy.BOTH)

	/** Returns a boolean indicating this component can paginate forward. */
	val canPaginateForward: Boolean
		get() = source.loadStrategy.isEqualAny(InfiniteLoadStrategy.FORWARD, InfiniteLoadStrategy.BOTH)

	/** Returns a boolean indicating if the adapter has a first non-data item (loader, header, etc.). */
	val hasFirstNonDataItem: Boolean
		// If we have a header or can paginate backward and there are items behind us, then we have a first non-data item
		get() = this.hasHeader || (this.canPaginateBackward && source.hasPrevious)

	/** Returns a boolean indicating if the adapter has a laster non-data item (loader, footer, etc.). */
	val hasLastNonDataItem: Boolean
		get() = this.hasFooter || (this.canPaginateForward && source.hasNext)

	/** Returns a boolean indicating whether the source is empty. */
	fun isSourceEmpty(): Boolean
	{
		return source.isSourceEmpty
	}

	/** Returns a boolean indicating whether the adapter has a header. */
	val hasHeader: Boolean
		get() = header.hasChildren()

	/** Returns a boolean indicating whether the adapter has a footer. */
	val hasFooter: Boolean
		get() = footer.hasChildren()

	/**
	 * INDEX MANIPULATION
	 */

	/** Returns a data index translated into an index that accounts for any non-data items in the beginning of the source. */
	fun getDataIndex (position: Int): Int
	{
		// Only a single leading slot is subtracted, since the header and the backward loader share
		// position 0. Example: with a header, adapter position 3 maps to data index 2.
		return if (hasFirstNonDataItem) position - 1 else position
	}

	/** Returns an adapter index translated into an index that accounts for non-data items in the beginning of the source. */
	fun getAdapterIndex (index: Int): Int
	{
		return if (hasFirstNonDataItem) index + 1 else index
	}

	/**
	 * QUERYERS
	 */

	/** Returns the adapter index of the first data item in the source. */
	fun getFirstDataItemIndex(): Int
	{
		// If the source is empty, then we have no first index
		if (source.count == 0) return -1

		// If we have headers or can paginate backward, offset the index by one
		return if (hasFirstNonDataItem) 1 else 0
	}

	/** Returns the adapter index of the last data item in the source. */
	fun getLastDataItemIndex(): Int
	{
		// If the source is empty, then we have no last index
		if (source.count == 0) return -1

		// If we have headers or can paginate backward, offset the index by one
		return if (hasFirstNonDataItem) source.count else source.count - 1
	}

	/** Delegates to the source model for the amount of items in the source. */
	fun getDataItemCount(): Int
	{
		return source.count
	}

	/** Returns a debug description of the binder handling the item at the given adapter index. */
	fun getDebugStringForIndex(index: Int): String
	{
		return componentBinders.getDebugStringForData(source.getItem(getDataIndex(index)))
	}

	override fun getItemCount(): Int
	{
		// We start with the actual items in the source list
		var count = source.count

		// If we have a first no-data-item, increase the count by one
		if (hasFirstNonDataItem) { count++ }

		// If we have a last no-data-item, increase the count by one
		if (hasLastNonDataItem) { count++ }

		return count
	}

	override fun getItemViewType(position: Int): Int
	{
		// If we are looking at the first item and we have a header or can paginate backward, return the appropriate view type
		if (position == 0 && canPaginateBackward && source.hasPrevious) return ViewTypes.LOADER_BACKWARD
		if (position == 0 && hasHeader) return ViewTypes.HEADER

		// We aren't dealing with a header. If we are looking at a position before the last item index, use the source
		if (position <= getLastDataItemIndex())
		{
			// Get a reference to the view type from the component binders
			// If we got the invalid view type from the binder, return the invalid view type
			val viewType = componentBinders.findBinderIndex(source.getItem(getDataIndex(position)))
			return if (viewType > -1) viewType else ViewTypes.INVALID
		}

		// If we are looking at the last item and we have a footer or can continue forward, return the appropriate view type
		if (canPaginateForward && source.hasNext) return ViewTypes.LOADER_FORWARD
		if (hasFooter) return ViewTypes.FOOTER

		// We aren't dealing with a footer. Use the source.
		// TODO: test indices are correct
		// Get a reference to the view type from the component binders
		// If we got the invalid view type from the binder, return the invalid view type
		val viewType = componentBinders.findBinderIndex(source.getItem(getDataIndex(position)))
		return if (viewType > -1) viewType else ViewTypes.INVALID
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
	{
		return when(viewType)
		{
			// Each call inflates the one shared header component again, so at most one header
			// holder is expected; the same applies to the footer below.
			ViewTypes.HEADER      -> { header.apply { createView(parent.inflater, parent) }.wrapInVH() as RecyclerView.ViewHolder }
			ViewTypes.FOOTER      -> { footer.apply { createView(parent.inflater, parent) }.wrapInVH() as RecyclerView.ViewHolder }
			ViewTypes.LOADER_FORWARD,
			ViewTypes.LOADER_BACKWARD -> createLoaderHolder(parent)
			ViewTypes.INVALID     -> UnimplementedComponent(UnimplementedModel()).apply { createView(parent.inflater, parent) }.wrapInVH() as RecyclerView.ViewHolder
			else              -> componentBinders.get(viewType).createComponent().apply { createView(parent.inflater, parent) }.wrapInVH() as RecyclerView.ViewHolder
		}
	}

	private var spinnerHandedOut = false

	/** Returns the given spinner holder the first time, and a new loading holder after that. */
	private fun createLoaderHolder(parent: ViewGroup): RecyclerView.ViewHolder
	{
		if (!spinnerHandedOut) {
			spinnerHandedOut = true
			return spinner
		}
		return LoadingViewHolder(parent.context).apply {
			spinnerColor = SpinnerView.Color.DARK
			spinnerSize = 32
			spinner.itemView.layoutParams?.let { itemView.layoutParams = ViewGroup.LayoutParams(it) }
		}
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int)
	{
		// The view type is computed again from the current source, not taken from the holder, so
		// it can differ from the type the holder was created for if the data changed before
		// binding.
		when(val viewType = getItemViewType(position))
		{
			ViewTypes.HEADER -> ((holder as ComponentViewHolder<*>).component as ContainerComponent).apply {
				renderAndPopulate()
				injectedLayoutParams?.let { rootView.layoutParams = it }
			}
			ViewTypes.FOOTER -> ((holder as ComponentViewHolder<*>).component as ContainerComponent).apply {
				renderAndPopulate()
				injectedLayoutParams?.let { rootView.layoutParams = it }
			}

			// If we are supposed to pull in data ahead and the source can move forward, fetch next
			ViewTypes.LOADER_FORWARD  -> {
				// The spinner is hidden during a forced refresh, and binding it does not start a
				// second fetch.
				holder.itemView.visible(!isForceRefreshing)

				// Rebinding the loader while a fetch is in flight does nothing, so each direction
				// has at most one request at a time.
				if (!isFetchingNext && !isForceRefreshing) {
					isFetchingNext = true
					source.fetchNext(
						handler,
						{ result ->
							isFetchingNext = false
							notifyDataSetChanged()
							postFetchSuccessHandler?.accept(PaginationResult(false, ComponentAdapter.PaginationDirection.FORWARD, result))
						},
						{ error ->
							isFetchingNext = false
							// Load failures reach only the registered error handler; with none set
							// they are dropped, and the loader remains so that a rebind retries.
							postFetchErrorHandler?.accept(error)
						}
					)
				}
			}

			// If we are supposed to go back in data and we can move backward, fetch previous
			ViewTypes.LOADER_BACKWARD -> {
				holder.itemView.visible(!isForceRefreshing)

				if (!isFetchingPrevious && !isForceRefreshing) {
					isFetchingPrevious = true
					source.fetchPrevious(
						handler,
						{ result ->
							isFetchingPrevious = false
							notifyDataSetChanged()
							postFetchSuccessHandler?.accept(PaginationResult(false, ComponentAdapter.PaginationDirection.BACKWARDS, result))
						},
						{ error ->
							isFetchingPrevious = false
							postFetchErrorHandler?.accept(error)
						}
					)
				}
			}

			// No binder was found for this item, show a placeholder component instead
			ViewTypes.INVALID -> ((holder as ComponentViewHolder<*>).component as UnimplementedComponent).apply {
				(model as UnimplementedModel).apply {
					message = MNString.fromString("No Binder Found!")
					allowDismiss = false
					// This closure is stored but dismiss is disabled on the line above, so it does
					// not run from the placeholder as configured.
					onDismissClicked = MNConsumer { notifyItemRemoved(getAdapterIndex(holder.adapterPosition)) }
				}

				renderAndPopulate()
			}

			// Bind the data to the component with the found index
			// TODO: cache the found indices?
			else -> source.getItem(getDataIndex(position))
				.let {
					componentBinders.get(viewType).populateComponent((holder as ComponentViewHolder<*>).component, it)
					holder.component.renderAndPopulate()
				}
		}
	}

	override fun onPropertyChanged (sender: Observable, propertyId: Int)
	{
		notifyDataSetChanged()
	}

	/**
	 * REGISTERERS
	 */

	fun clearLoadingFlags() {
		isForceRefreshing = false
		isFetchingNext = false
		isFetchingPrevious = false
	}

	/** Registers a ComponentBinder with the binder helper. */
	fun <C : BaseComponent<*, *>> registerComponentBinder (binder: ComponentBinder<T, C>)
	{
		Timber.d("Registering Component Binder \"${binder}\" as Type ID ${componentBinders.count}")
		componentBinders.register(binder)
	}

	/** Removes all registered component binders. */
	fun clearComponentBinders()
	{
		Timber.d("Unregistering ${componentBinders.count} Component Binders...")
		componentBinders.clear()
	}

	/** Swaps out the source on this adapter with a new instance. */
	fun updateSource (source: LegacyIndexablePageableModel<T>): LegacyComponentAdapter<T>
	{
		// No change is notified here; the caller has to refresh the adapter after swapping the
		// source.
		this.source = source
		return this
	}

	/** Sets layout params applied to the header and footer root views when they are bound. */
	fun setInjectedLayoutParams(params: ViewGroup.LayoutParams?)
	{
		injectedLayoutParams = params
	}

	/**
	 * SUGAR
	 */

	fun setPostFetchEventHandlers (
		successHandler: MNConsumer<PaginationResult>,
		errorHandler: MNConsumer<CommandError>
	)
	{
		setConditionalPostFetchEventHandlers(
			MNResponder { result ->
				successHandler.accept(result)
				true
			},
			errorHandler
		)
	}

	fun setConditionalPostFetchEventHandlers (
		successHandler: MNResponder<Boolean, PaginationResult>,
		errorHandler: MNConsumer<CommandError>
	)
	{
		this.postFetchSuccessHandler = successHandler
		this.postFetchErrorHandler = errorHandler
	}

	fun toggleFooterVisibility(visible : Boolean){
		// This cast fails unless the footer's model is a ContainerModel.
		val model = footer.model
		(model as ContainerModel).toggleGone(!visible)
	}

	@Retention(AnnotationRetention.SOURCE)
	@IntDef(
		ViewTypes.INVALID,
		ViewTypes.HEADER,
		ViewTypes.LOADER_BACKWARD,
		ViewTypes.LOADER_FORWARD,
		ViewTypes.FOOTER,
	)
	annotation class ViewTypes {
		companion object {
			/** Query to know whether the adapter is in a invalid state. Usually means no component binder was registered. */
			const val INVALID = -999

			const val HEADER          = -10
			const val LOADER_BACKWARD = -20

			const val LOADER_FORWARD = -30
			const val FOOTER         = -40
		}
	}

	companion object
	{
		@JvmStatic
		@JvmOverloads
		fun <T> create (
			handler: SubscriptionHandler,
			source: LegacyIndexablePageableModel<T>,
			context: Context = handler.viewContext,
			layoutParams: ViewGroup.LayoutParams? = null
		): LegacyComponentAdapter<T>
		{
			// Passing a null layoutParams leaves the spinner's own layout params as they are.
			return layoutParams
				.let {
					LoadingViewHolder(context).apply {
						spinnerColor = SpinnerView.Color.DARK
						// The spinner size is a raw 32, with no unit conversion done here.
						spinnerSize = 32
						if (it != null) {
							itemView.layoutParams = it
						}
					}
				}
				.let { create(handler, source, it) }
		}

		@JvmStatic
		fun <T> create (handler: SubscriptionHandler, source: LegacyIndexablePageableModel<T>, spinnerView: RecyclerView.ViewHolder): LegacyComponentAdapter<T>
		{
			return LegacyComponentAdapter(handler, source, spinnerView)
		}
	}
}
