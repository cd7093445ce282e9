package com.syrino.android.features.feed.cards.prompt.advertisement

import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.R
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.data.json.FeedData
import com.syrino.android.features.carousel.adapters.AdvertisementCardAdapter
import com.syrino.android.features.feed.cards.prompt.BasePromptCardComponent
import com.syrino.android.features.feed.models.AdvertisementCard
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import app.carousel.ads.AdImpressionScrollListener

/**
 * Prompt card that shows advertisement cards in a horizontal list inside the feed, with its own
 * swipe-to-refresh disabled.
 */
class AdvertisementPromptComponent(
    model: AdvertisementPromptModel
) : BasePromptCardComponent<AdvertisementPromptComponent, AdvertisementPromptModel, AdvertisementCard>(model) {

    private val recyclerComponent = RecyclerComponent(RecyclerModel())
    /**
     * Starts from an empty card; the real cards are pushed in on each populate.
     */
    private val cardAdapter = AdvertisementCardAdapter(AdvertisementCard(FeedData()))

    override fun onPopulateView() {
        cardAdapter.updateModels(model.cardModel)
        recyclerComponent.renderAndPopulate()
    }

    override fun onSetupComponents() {
        recyclerComponent.createView(inflater)
        recyclerComponent.model.apply {
            adapter = cardAdapter
            layoutManager = LinearLayoutManager(rootView.context, LinearLayoutManager.HORIZONTAL, false)
            setSwipeToRefreshEnabled(false)
            // A horizontal carousel in a feed card has the height of the app's carousels (as the discovery cards' has):
            // within the feed's list, a list of its own measures no height.
            setHeight(MNDimen.fromDimensionRes(R.dimen.carousel_recycler_height))
            // While the list scrolls sideways the parents (the feed's swipe-to-refresh) may not
            // take the gesture, so a horizontal drag does not start a refresh; afterwards they may.
            setOnStartScroll { recyclerComponent.requestIntercept(false) }
            setOnStopScroll { recyclerComponent.requestIntercept(true) }
        }

        // Start with no tracked position
        recyclerComponent.recycler.addOnScrollListener(AdImpressionScrollListener().apply { lastPosition = -1 })
        // Applied after the list's view is created, since it acts on that view.
        recyclerComponent.applySunkEdges()

        addComponent(recyclerComponent)
    }

    override fun onRenderLayout() {}
}
