/*
 * Shows a titled, paged member list whose data source is the Source argument written by one of the
 * companion factories. All arguments are read lazily, and pageState routes each page request to
 * the NetworkPresenter call for that source, except PREFETCHED, which gets a state with no fetcher
 * and so never sends a request. MembersAdapter renders pageState and reports row expansion back to
 * selectedPosition, which this fragment owns. onSetupComponents wires the adapter and
 * pull-to-refresh, and onViewCreated starts the first load only when the state is empty and idle.
 */
package com.syrino.android.features.members.screens

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.MemberList
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * A titled member list outside the space members tabs: the members of a space or of a bundle
 * narrowed by a [MemberQueryOptions] filter (hosts, instructors, ...), a member's followers or
 * the members they follow, or a list fetched
 * beforehand (e.g. by a deep link), which is shown as given and never reloaded.
 */
class GeneralMembersListFragment : FullComponentFragment() {

    /**
     * SPACE has no branch of its own in the fetcher, so it takes the else branch (all space
     * members filtered by queryOptions).
     */
    private enum class Source { SPACE, BUNDLE, PREFETCHED, FOLLOWERS, FOLLOWING, SEGMENT }

    /**
     * A missing argument falls back to PREFETCHED, so a fragment built without create never sends
     * a request.
     */
    private val source: Source by lazy { getArgumentSafe(ARG_SOURCE, Source.PREFETCHED) }
    private val title: String by lazy { getArgumentSafe(ARG_TITLE, "") }
    /**
     * 0 when the factory did not set it; the adapter looks up a theme space only for positive ids.
     */
    private val spaceId: Long by lazy { getArgumentSafe(ARG_SPACE_ID, 0L) }
    private val queryOptions: MemberQueryOptions by lazy {
        getArgumentSafe(ARG_QUERY_OPTIONS, MemberQueryOptions.create(null))
    }
    /**
     * Read only by the FOLLOWERS and FOLLOWING fetch branches, as segmentId is only by SEGMENT.
     */
    private val memberId: Long by lazy { getArgumentSafe(ARG_MEMBER_ID, 0L) }
    private val segmentId: Long by lazy { getArgumentSafe(ARG_SEGMENT_ID, 0L) }
    private val prefetched: MemberList by lazy { getArgumentSafe(ARG_PREFETCHED, MemberList(emptyList<Any>())) }

    /** Position of the expanded row; -1 while none is expanded. */
    var selectedPosition: Int = -1

    /**
     * Lazy because create sets the arguments after constructing the fragment; reading source at
     * construction would see only the defaults.
     */
    private val pageState: MembersPageState by lazy {
        if (source == Source.PREFETCHED) {
            // With no fetcher, loadNext returns at once, so rows come only from setPrefetched.
            MembersPageState()
        } else {
            // The state passes in its current page and size and wraps onSuccess/onError with a
            // generation check, so an answer to a request sent before a refresh is dropped.
            MembersPageState(MembersPageState.DEFAULT_PAGE_SIZE, MembersPageState.MembersFetcher { page, perPage, onSuccess, onError ->
                when (source) {
                    Source.BUNDLE -> NetworkPresenter.getBundlesMembers(this, spaceId, page, perPage, queryOptions, onSuccess, onError)
                    // getFollowingMembers lists the members following memberId (its followers);
                    // getFollowedMembers the members memberId follows.
                    Source.FOLLOWERS -> NetworkPresenter.getFollowingMembers(this, memberId, page, perPage, onSuccess, onError)
                    Source.FOLLOWING -> NetworkPresenter.getFollowedMembers(this, memberId, page, perPage, onSuccess, onError)
                    Source.SEGMENT -> NetworkPresenter.getSpaceMembersBySegment(this, segmentId, page, perPage, onSuccess, onError)
                    else -> NetworkPresenter.getSpaceAllMembers(this, spaceId, page, perPage, queryOptions, null, null, onSuccess, onError)
                }
            })
        }
    }

    /**
     * FOLLOWERS, FOLLOWING, SEGMENT and PREFETCHED never set spaceId, so they get a null space and
     * rows are bound without a theme context.
     */
    private val adapter: MembersAdapter by lazy {
        val space = if (spaceId > 0) OwnableSpace.get(spaceId) else null
        MembersAdapter(pageState, space).apply {
            // The adapter calls this on every bind, so the fragment's field stays the only record
            // of the expanded row.
            selectedPosition = { this@GeneralMembersListFragment.selectedPosition }
            // Example: row 2 is expanded and row 5 is expanded next, so row 2 is rebound
            // collapsed, selectedPosition becomes 5 and row 5 is rebound expanded. Expanding row 5
            // again only rebinds row 5, which stays expanded.
            onRowExpanded = { position ->
                val previous = this@GeneralMembersListFragment.selectedPosition
                if (previous != position && previous >= 0) notifyItemChanged(previous)
                this@GeneralMembersListFragment.selectedPosition = position
                notifyItemChanged(position)
            }
        }
    }

    private val headerTitleComponent = TitleComponent(TitleModel.createFor(this))
    private val recyclerComponent = RecyclerComponent(RecyclerModel())

    override fun onSetupComponents() {
        headerTitleComponent.withGlobal { model -> model.setTitle(title) }.attachToFragment(this)

        // The adapter calls this whenever the state is no longer loading, after both success and
        // failure, so the spinner stops either way.
        adapter.onLoadFinished = MNConsumer { recyclerComponent.toggleRecyclerRefreshing(false) }
        recyclerComponent.model.apply {
            adapter = this@GeneralMembersListFragment.adapter
            setMatchParentHeight()
            enableNestedScrolling = true
            layoutManager = LinearLayoutManager(this@GeneralMembersListFragment.context)
            // The listener below still handles PREFETCHED by only stopping the spinner, in case a
            // refresh is triggered anyway.
            isSwipeToRefreshEnabled = source != Source.PREFETCHED
            onRefreshListener = {
                selectedPosition = -1
                if (source == Source.PREFETCHED) recyclerComponent.toggleRecyclerRefreshing(false)
                else pageState.refresh()
            }
        }
        addBodyComponent(recyclerComponent)
    }

    override fun canBodyScroll(): Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // pageState lives as long as the fragment instance, so when only the view is recreated,
        // the loaded rows or a running request are kept instead of being fetched again.
        if (pageState.size > 0 || pageState.isLoading) return
        if (source == Source.PREFETCHED) pageState.setPrefetched(prefetched.members) else pageState.refresh()
    }

    companion object {
        private const val ARG_SOURCE = "source"
        private const val ARG_TITLE = "title"
        private const val ARG_SPACE_ID = "space_id"
        private const val ARG_QUERY_OPTIONS = "query_options"
        private const val ARG_PREFETCHED = "members"
        private const val ARG_MEMBER_ID = "member_id"
        private const val ARG_SEGMENT_ID = "segment_id"

        /** Members of the space [spaceId] that match [queryOptions]. */
        fun forSpaceMembersFiltered(title: String, spaceId: Long, queryOptions: MemberQueryOptions): GeneralMembersListFragment =
            create(Source.SPACE, title) {
                putLong(ARG_SPACE_ID, spaceId)
                putSerializable(ARG_QUERY_OPTIONS, queryOptions)
            }

        /** Members of the bundle [spaceId] that match [queryOptions]. */
        fun forBundleMembersFiltered(title: String, spaceId: Long, queryOptions: MemberQueryOptions): GeneralMembersListFragment =
            create(Source.BUNDLE, title) {
                putLong(ARG_SPACE_ID, spaceId)
                putSerializable(ARG_QUERY_OPTIONS, queryOptions)
            }

        /** The members who follow [memberId]. */
        fun forFollowers(title: String, memberId: Long): GeneralMembersListFragment =
            create(Source.FOLLOWERS, title) { putLong(ARG_MEMBER_ID, memberId) }

        /** The members [memberId] follows. */
        fun forFollowing(title: String, memberId: Long): GeneralMembersListFragment =
            create(Source.FOLLOWING, title) { putLong(ARG_MEMBER_ID, memberId) }

        /** The members whose custom-field answer is the segment [segmentId] (a profile's segment chip). */
        fun forSegmentMembers(title: String, segmentId: Long): GeneralMembersListFragment =
            create(Source.SEGMENT, title) { putLong(ARG_SEGMENT_ID, segmentId) }

        /** Shows [members] as they are, without loading anything. */
        fun fromPreFetchedList(members: MemberList, title: String): GeneralMembersListFragment =
            create(Source.PREFETCHED, title) {
                putSerializable(ARG_PREFETCHED, members)
            }

        /**
         * fill runs after source and title are written, so each factory only adds the keys its
         * source reads.
         */
        private fun create(source: Source, title: String, fill: Bundle.() -> Unit): GeneralMembersListFragment {
            val fragment = GeneralMembersListFragment()
            val arguments = fragment.arguments ?: Bundle()
            arguments.putSerializable(ARG_SOURCE, source)
            arguments.putString(ARG_TITLE, title)
            arguments.fill()
            fragment.arguments = arguments
            return fragment
        }
    }
}
