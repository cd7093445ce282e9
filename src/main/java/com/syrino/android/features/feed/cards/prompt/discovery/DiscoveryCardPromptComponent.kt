/*
 * Shows a feed card's first prompt as one discovery group in a vertical list inside the card.
 * onSetupComponents creates the list view, attaches the adapter and a vertical layout, turns off
 * the list's own swipe-to-refresh and adds it as a child; onPopulateView then fills the adapter
 * and renders the list that setup created.
 */
package com.syrino.android.features.feed.cards.prompt.discovery

import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.DiscoveryGroupData
import com.syrino.android.features.carousel.adapters.DiscoveryAdapter
import com.syrino.android.features.feed.cards.prompt.BasePromptCardComponent
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel

class DiscoveryCardPromptComponent(
    model: DiscoveryCardPromptModel
) : BasePromptCardComponent<DiscoveryCardPromptComponent, DiscoveryCardPromptModel, DiscoveryCard>(model) {

    private val recyclerComponent = RecyclerComponent(RecyclerModel())
    private val discoveryAdapter = DiscoveryAdapter().apply {
        // Touch changes reported by the adapter are passed straight on to changeSwipe.
        setOnTouchChangeListener { changeSwipe(it) }
    }

    override fun onPopulateView() {
        discoveryAdapter.run {
            isLoading = false
            updateFragmentAndSpace(FragmentNavigator.getCurrentFragment(), model.cardModel.contextSpace)
            // The list holds one group built from the card's first prompt, and it replaces any
            // earlier list on each populate.
            resultList = listOf(DiscoveryGroupData.createFromPrompt(viewContext, model.cardModel.firstPrompt))
        }

        recyclerComponent.renderAndPopulate()
    }

    override fun onSetupComponents() {
        recyclerComponent.createView(inflater)
        recyclerComponent.model.apply {
            adapter = discoveryAdapter
            layoutManager = LinearLayoutManager(rootView.context, LinearLayoutManager.VERTICAL, false)
            setSwipeToRefreshEnabled(false)
        }

        recyclerComponent.applySunkEdges()

        addComponent(recyclerComponent)
    }

    override fun onRenderLayout() {}
}
