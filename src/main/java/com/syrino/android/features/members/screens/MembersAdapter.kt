package com.syrino.android.features.members.screens

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.content.shared.MemberListComponent
import com.syrino.android.features.content.shared.MemberListModel
import com.syrino.android.ui.adapters.holders.ComponentViewHolder

/**
 * Shows the members of [pageState] as expandable member rows. Binding one of the last rows asks
 * the state for the next page. Only the row at [selectedPosition] is bound expanded; expanding a
 * row goes to [onRowExpanded] with the row's position.
 */
class MembersAdapter(
    val pageState: MembersPageState,
    private val themeSpace: Space? = null,
    private val shouldShowCourseProgress: Boolean = false,
) : RecyclerView.Adapter<ComponentViewHolder<MemberListComponent>>() {

    /** Position of the expanded row; -1 when no row is expanded. */
    var selectedPosition: () -> Int = { -1 }

    var onRowExpanded: ((position: Int) -> Unit)? = null

    /** Told after every load result, e.g. to stop a pull-to-refresh spinner. */
    var onLoadFinished: MNConsumer<MembersPageState>? = null

    init {
        pageState.onChanged = MNConsumer { state ->
            if (state.lastError == null) notifyDataSetChanged()
            if (!state.isLoading) onLoadFinished?.accept(state)
        }
    }

    fun refresh() = pageState.refresh()

    fun onFetchSuccess(items: List<*>?) = pageState.onFetchSuccess(items)

    fun onFetchFail(error: CommandError?) = pageState.onFetchFail(error)

    override fun getItemCount(): Int = pageState.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ComponentViewHolder<MemberListComponent> {
        val component = MemberListComponent(MemberListModel())
        component.createView(LayoutInflater.from(parent.context), parent)
        return ComponentViewHolder(component)
    }

    override fun onBindViewHolder(holder: ComponentViewHolder<MemberListComponent>, position: Int) {
        val component = holder.component
        val model = component.model
        themeSpace?.let { model.setThemeContext(it.theme, false) }
        model.member = pageState[position]
        model.isExpanded = position == selectedPosition()
        model.shouldShowCourseProgress = shouldShowCourseProgress
        component.onExpandedListener = MNConsumer {
            val current = holder.bindingAdapterPosition
            if (current != RecyclerView.NO_POSITION) onRowExpanded?.invoke(current)
        }
        component.renderAndPopulate()

        if (position >= itemCount - LOAD_MORE_THRESHOLD) pageState.loadNext()
    }

    private companion object {
        const val LOAD_MORE_THRESHOLD = 3
    }
}
