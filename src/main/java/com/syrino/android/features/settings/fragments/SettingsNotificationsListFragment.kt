/*
 * Shows notification settings as a paged list in a recycler, fetching pages of 100 through
 * NetworkPresenter. The fragment is its own GalteTroProvider: loadMore requests the page at
 * pageNumber, records whether more pages remain and passes the items to onSuccess, while
 * onLoadSuccess advances pageNumber and appends the items to the adapter. onSetupComponents uses
 * the layout manager built in onSetupContainer, so the container must be set up first. Scrolling
 * stays with the recycler: canBodyScroll is false, and canScrollUp and canScrollDown report the
 * recycler's own scroll state.
 */
package com.syrino.android.features.settings.fragments

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.NotificationSettingsData
import com.syrino.android.features.settings.adapters.SettingsNotificationsListItemAdapter
import com.syrino.android.ui.adapters.GalteTroProvider
import com.syrino.android.ui.components.recycler.LoadingViewHolder
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.views.SpinnerView

class SettingsNotificationsListFragment : BaseSettingsFragment<SettingsNotificationsListFragment>(), GalteTroProvider<ArrayList<NotificationSettingsData>>
{
    private lateinit var notificationsAdapter : SettingsNotificationsListItemAdapter
    private lateinit var loadingViewHolder : LoadingViewHolder
    private lateinit var recyclerLayoutManager : LinearLayoutManager
    private val recyclerComponent = RecyclerComponent(RecyclerModel())

    /**
     * Pages start at 1, and only onLoadSuccess advances the number, so a failed load asks for the
     * same page again.
     */
    private var pageNumber = 1
    /**
     * Stays true until a fetched page comes back empty; hasMore returns it.
     */
    var hasMoreItems = true

    companion object
    {
        fun create() : SettingsNotificationsListFragment
        {
            return SettingsNotificationsListFragment()
        }
    }

    override fun onCreate(savedInstanceState : Bundle?)
    {
        super.onCreate(savedInstanceState)
        // Built in onCreate so the adapter exists before onSetupComponents hands it to the
        // recycler model.
        notificationsAdapter = SettingsNotificationsListItemAdapter(this)
    }

    override fun onSetupComponents()
    {
        super.onSetupComponents()
        setTitle(R.string.settings_item_notifications)
        val model = recyclerComponent.model
        model.setAdapter(notificationsAdapter)
        // recyclerLayoutManager is lateinit, so this throws if onSetupContainer has not run yet.
        model.setLayoutManager(recyclerLayoutManager)
        model.setSwipeToRefreshEnabled(false)
        addBodyComponent(recyclerComponent)
    }

    override fun onSetupContainer()
    {
        super.onSetupContainer()
        loadingViewHolder = LoadingViewHolder(viewContext)
            .setSpinnerColor(SpinnerView.Color.DARK)
            .setSpinnerSize(24)
        recyclerLayoutManager = LinearLayoutManager(viewContext)
        withBodyMarginsRes(null, null, null, R.dimen.default_list_padding)
    }

    override fun onRender() {}

    override fun onLoadSuccess(result : ArrayList<NotificationSettingsData>) {
        // For example, after the first page loads, the number goes from 1 to 2, so the next
        // loadMore requests page 2.
        pageNumber++
        notificationsAdapter.items.addAll(result)
        // Rebinds the whole list, not just the appended range.
        notificationsAdapter.notifyDataSetChanged()
    }

    override fun onLoadFailed(failure : CommandError) {
        // The dismiss callback does nothing, and pageNumber is left unchanged.
        DialogUtil.showError(failure) { }
    }

    override fun loadMore(onSuccess : MNConsumer<ArrayList<NotificationSettingsData>>, onFailure : MNConsumer<CommandError>) {
        // Requests up to 100 items for the current page.
        NetworkPresenter.getSpacesNotificationSettings(this, pageNumber, 100, { result ->
            // An empty page means everything has been loaded.
            hasMoreItems = result.isNotEmpty()
            // Copies the items into a new ArrayList, the type the provider is declared with.
            onSuccess.accept(ArrayList(result.items))
        }, { error -> onFailure.accept(error) })
    }

    override fun canScrollDown() : Boolean {
        // A direction of 1 asks whether the list can scroll further down, and -1 asks whether it
        // can scroll up.
        return recyclerComponent.recycler.canScrollVertically(1)
    }

    override fun canScrollUp() : Boolean
    {
        return recyclerComponent.recycler.canScrollVertically(-1)
    }

    override fun hasMore() : Boolean
    {
        return hasMoreItems
    }

    override val viewHolder: RecyclerView.ViewHolder get()
    {
        // Returns the holder built in onSetupContainer; reading it before then throws.
        return loadingViewHolder
    }

    override fun canBodyScroll() : Boolean
    {
        return false
    }
}
