/*
 * Shows a single search result as a vertical list inside a composite component. Setup creates the
 * list view, attaches the adapter and a vertical layout manager, turns off swipe-to-refresh and
 * adds the list as a child component. Populate then gives the adapter the current fragment, the
 * space context and a one-item result list, and sets the minimum height before rendering. Setup
 * must run first, because populate renders through the list created there.
 */
package com.syrino.android.features.carousel.components

import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.carousel.adapters.DiscoveryAdapter
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent

class DiscoveryCardCarouselComposite(
    model: DiscoveryCardCarouselModel
) : BaseCompositeComponent<DiscoveryCardCarouselComposite, DiscoveryCardCarouselModel>(model)
{
    private val recycler = RecyclerComponent(
        RecyclerModel()
    )

    private val adapter = DiscoveryAdapter().apply {
        onTouchChangeListener = ::onTouchChanged
    }

    override fun onSetupComponents() {
        recycler.createView(inflater)
        // The adapter and layout manager are assigned on the list's model after createView, so
        // they are in place when populate calls renderAndPopulate.
        recycler.model.apply {
            this.adapter = this@DiscoveryCardCarouselComposite.adapter
            layoutManager = LinearLayoutManager(rootView.context, LinearLayoutManager.VERTICAL, false)
            swipeToRefreshEnabled = false
        }
        recycler.applySunkEdges()

        addComponent(recycler)
    }

    override fun onPopulateView() {
        adapter.apply {
            loading = false
            updateFragmentAndSpace(FragmentNavigator.getCurrentFragment(), model.spaceContext)
            resultList = listOf(model.searchResultData)
        }

        // The minimum height comes from the result's data type and is set before
        // renderAndPopulate, so the first render already uses it.
        recycler.model.minimumHeight = model.getMinimumHeightFromSearchResultDataType()
        recycler.renderAndPopulate()
    }

    override fun onRenderLayout() {}

    @Suppress("UNUSED_PARAMETER")
    private fun onTouchChanged(enabled: Boolean) {
    }
}
