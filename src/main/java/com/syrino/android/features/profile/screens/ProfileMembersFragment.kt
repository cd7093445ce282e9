/*
 * Lists, page by page, the members of the current network filtered by one custom field answer. The
 * answer comes from the fragment arguments and feeds both the title and every page request. A
 * paging state owns the loaded members and hands them to the adapter. The first creation of the
 * view and the recycler's pull-to-refresh both go through its refresh.
 */
package com.syrino.android.features.profile.screens

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.members.screens.MembersAdapter
import com.syrino.android.features.members.screens.MembersPageState
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * The members of the current network that match a custom field's answer (opened from the
 * answer's members button), titled with the answer.
 */
class ProfileMembersFragment : FullComponentFragment() {

    /**
     * Falls back to an empty string when the argument is missing, so the title and the filter are
     * then empty.
     */
    private val value: String by lazy { getArgumentSafe(ARG_VALUE, "") }

    private val pageState: MembersPageState by lazy {
        // Each page request reads the current network's id at call time, passes the answer as one
        // of its filters, and reports back through the success and error callbacks it is given.
        MembersPageState(MembersPageState.DEFAULT_PAGE_SIZE, MembersPageState.MembersFetcher { page, perPage, onSuccess, onError ->
            NetworkPresenter.getSpaceAllMembers(this, Network.current().id, page, perPage, null, value, null, onSuccess, onError)
        })
    }

    private val adapter: MembersAdapter by lazy { MembersAdapter(pageState) }
    private val headerTitleComponent = TitleComponent(TitleModel.createFor(this))
    private val recyclerComponent = RecyclerComponent(RecyclerModel())

    override fun onSetupComponents() {
        headerTitleComponent.withGlobal { model -> model.setTitle(value) }.attachToFragment(this)

        // Stops the pull-to-refresh spinner once a load finishes, whatever started that load.
        adapter.onLoadFinished = MNConsumer { recyclerComponent.toggleRecyclerRefreshing(false) }
        recyclerComponent.model.apply {
            adapter = this@ProfileMembersFragment.adapter
            setMatchParentHeight()
            enableNestedScrolling = true
            layoutManager = LinearLayoutManager(this@ProfileMembersFragment.context)
            isSwipeToRefreshEnabled = true
            onRefreshListener = { pageState.refresh() }
        }
        addBodyComponent(recyclerComponent)
    }

    override fun canBodyScroll(): Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the first creation of the view loads. When the view is made again for the same
        // fragment, the kept lazy page state already has members or is still loading, so nothing
        // is fetched twice.
        if (pageState.size > 0 || pageState.isLoading) return
        pageState.refresh()
    }

    companion object {
        private const val ARG_VALUE = "value"

        fun newInstance(value: String): ProfileMembersFragment {
            val fragment = ProfileMembersFragment()
            val arguments = fragment.arguments ?: Bundle()
            arguments.putString(ARG_VALUE, value)
            fragment.arguments = arguments
            return fragment
        }
    }
}
