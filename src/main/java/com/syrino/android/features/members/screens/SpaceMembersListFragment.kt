/*
 * Shows one tab of the members screen through a MembersPageState whose fetcher is this fragment's
 * fetchPage, which picks the NetworkPresenter call from type and the secondary space.
 * MembersAdapter renders that state and reports row expansion back to selectedIndex.
 * onSetupComponents wires the adapter and pull-to-refresh, and onViewCreated loads the first page
 * only when nothing is loaded or loading. Arguments come from newInstance and are read lazily on
 * first use.
 */
package com.syrino.android.features.members.screens

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.NonOwnableSpace
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import java.io.Serializable

/**
 * One tab of the space members screen: the members of the owning space in the order of [type]
 * (top, nearby, newest or all). When a valid segment is given as the secondary space, the "all"
 * tab lists that segment's members instead. Members are loaded ten at a time; only one row is
 * expanded at a time ([selectedIndex]).
 */
class SpaceMembersListFragment : FullComponentFragment() {

    /**
     * Defaults to ALL, which is also the branch that may switch to a segment.
     */
    private val type: SpaceMembersFragment.MemberListType by lazy {
        getArgumentSafe(ARG_TYPE, SpaceMembersFragment.MemberListType.ALL)
    }
    private val owningSpaceId: Long by lazy { getArgumentSafe(ARG_SPACE_ID, 0L) }
    /**
     * Defaults to an empty segment, which fetchPage treats like no segment when isValid is false.
     */
    private val secondarySpace: NonOwnableSpace by lazy {
        getArgumentSafe<NonOwnableSpace>(ARG_SECONDARY_SPACE, Segment.empty())
    }

    /** Position of the expanded row; -1 while none is expanded. */
    var selectedIndex: Int = -1

    /**
     * Built at construction, but fetchPage reads the lazy arguments only when a page is requested,
     * by which time newInstance has set them.
     */
    val membersLoader: MembersPageState = MembersPageState(
        MembersPageState.DEFAULT_PAGE_SIZE,
        MembersPageState.MembersFetcher { page, perPage, onSuccess, onError -> fetchPage(page, perPage, onSuccess, onError) }
    )

    val adapter: MembersAdapter by lazy {
        // Unlike the general list, the space is looked up for whatever owningSpaceId holds,
        // including the default 0.
        MembersAdapter(membersLoader, OwnableSpace.get(owningSpaceId)).apply {
            selectedPosition = { selectedIndex }
            // Example: with row 1 expanded, expanding row 4 rebinds row 1 collapsed and row 4
            // expanded. Expanding the same row again only rebinds it.
            onRowExpanded = { position ->
                if (selectedIndex != position && selectedIndex >= 0) notifyItemChanged(selectedIndex)
                selectedIndex = position
                notifyItemChanged(position)
            }
        }
    }

    private val recyclerComponent = RecyclerComponent(RecyclerModel())

    override fun onSetupComponents() {
        // The adapter calls this after each finished load, success or failure, so the refresh
        // spinner always stops.
        adapter.onLoadFinished = MNConsumer { recyclerComponent.toggleRecyclerRefreshing(false) }
        recyclerComponent.model.apply {
            adapter = this@SpaceMembersListFragment.adapter
            setMatchParentHeight()
            enableNestedScrolling = true
            layoutManager = LinearLayoutManager(this@SpaceMembersListFragment.context)
            // The expanded row is cleared before reloading because old positions no longer match
            // the new rows.
            onRefreshListener = {
                selectedIndex = -1
                membersLoader.refresh()
            }
        }
        addBodyComponent(recyclerComponent)
    }

    override fun canBodyScroll(): Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Keeps loaded rows or a running request when only the view is recreated.
        if (membersLoader.size == 0 && !membersLoader.isLoading) membersLoader.refresh()
    }

    private fun fetchPage(
        page: Int,
        perPage: Int,
        onSuccess: MNConsumer<ListData<MemberData>>,
        onError: MNConsumer<CommandError>,
    ) {
        // A secondary space that is not a Segment yields null and so leads to all members.
        val segment = secondarySpace as? Segment
        when (type) {
            SpaceMembersFragment.MemberListType.TOP ->
                NetworkPresenter.getSpaceTopMembers(this, owningSpaceId, page, perPage, onSuccess, onError)
            SpaceMembersFragment.MemberListType.NEAR_YOU ->
                NetworkPresenter.getSpaceMembersNearYou(this, owningSpaceId, page, perPage, onSuccess, onError)
            SpaceMembersFragment.MemberListType.NEWEST ->
                NetworkPresenter.getSpaceNewMembers(this, owningSpaceId, page, perPage, onSuccess, onError)
            else ->
                if (segment != null && segment.isValid) {
                    NetworkPresenter.getSpaceMembersBySegment(this, segment.id, page, perPage, onSuccess, onError)
                } else {
                    NetworkPresenter.getSpaceAllMembers(this, owningSpaceId, page, perPage, null, null, null, onSuccess, onError)
                }
        }
    }

    companion object {
        private const val ARG_TYPE = "type"
        private const val ARG_SPACE_ID = "space_id"
        private const val ARG_SECONDARY_SPACE = "secondary_space"

        fun newInstance(
            type: SpaceMembersFragment.MemberListType,
            owningSpaceId: Long,
            secondarySpace: NonOwnableSpace,
        ): SpaceMembersListFragment {
            val fragment = SpaceMembersListFragment()
            val arguments = fragment.arguments ?: Bundle()
            arguments.putSerializable(ARG_TYPE, type)
            arguments.putSerializable(ARG_SPACE_ID, owningSpaceId)
            // The secondary space must be Serializable; otherwise this cast throws
            // ClassCastException.
            arguments.putSerializable(ARG_SECONDARY_SPACE, secondarySpace as Serializable)
            fragment.arguments = arguments
            return fragment
        }
    }
}
