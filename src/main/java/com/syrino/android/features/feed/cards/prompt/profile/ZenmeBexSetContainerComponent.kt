/*
 * Shows a prompt set as a horizontal carousel. Setup builds a recycler with a horizontal layout
 * and the prompt adapter. Each populate then sizes it and routes card removals from the card model
 * to the adapter. Scroll start and stop events go to the adapter, and a nested-scroll touch
 * listener is added only when the MOBILE_HOME_NAV flag is on.
 */
package com.syrino.android.features.feed.cards.prompt.profile

import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.extensions.setLayoutParamsHeight
import com.syrino.android.features.carousel.decorations.CarouselDecoration
import com.syrino.android.features.feed.cards.prompt.BasePromptCardComponent
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.listeners.HorizontalRecyclerViewNestedScrollListener
import zenmebex.ZenmeBexAdapter

internal class ZenmeBexSetContainerComponent(model: ZenmeBexSetContainerModel)
    : BasePromptCardComponent<ZenmeBexSetContainerComponent, ZenmeBexSetContainerModel, ZenmeBexSetCard>(model)
{
    private val recyclerComponent = RecyclerComponent(RecyclerModel())
    val adapter = ZenmeBexAdapter(this)

    // Feature Flag MOBILE_HOME_NAV
    private val scrollListener = HorizontalRecyclerViewNestedScrollListener { model.notifyNestedScroll() }

    override fun onSetupComponents() {
        recyclerComponent.createView(inflater)
        val recyclerModel = recyclerComponent.model
        recyclerModel.apply {
            layoutManager = LinearLayoutManager(recyclerComponent.rootView.context, LinearLayoutManager.HORIZONTAL, false)
            adapter = this@ZenmeBexSetContainerComponent.adapter
            itemDecorator = CarouselDecoration()
            isSwipeToRefreshEnabled = false
        }

        // Feature Flag MOBILE_HOME_NAV
        if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.MOBILE_HOME_NAV)) {
            // Removing before adding keeps the listener registered once if setup runs again.
            recyclerComponent.recycler.removeOnItemTouchListener(scrollListener)
            recyclerComponent.recycler.addOnItemTouchListener(scrollListener)
        }

        recyclerModel.onStartScroll = MNConsumer { adapter.onScrollStarted() }
        recyclerModel.onStopScroll = MNAction { adapter.onScrollStopped() }

        addComponent(recyclerComponent)
    }

    override fun onPopulateView() {
        // Any large card in the set switches the carousel to the taller full-width height; an
        // empty set, or one with only small cards, uses the regular height.
        val hasLargePrompt = model.cardModel.promptCards.any { it is com.syrino.android.features.feed.cards.prompt.profile.base.large.LargeIndividualPromptCard }
        val carouselHeight = resolveDimen(
            if (hasLargePrompt) R.dimen.profile_prompt_carousel_height_full_width
            else R.dimen.profile_prompt_carousel_height
        )

        // Height is set both on the recycler model and directly on the recycler's layout params.
        recyclerComponent.apply {
            model.height = MNDimen.fromDimension(carouselHeight)
            recycler.setLayoutParamsHeight(carouselHeight)
        }

        // Assigning replaces any earlier listener, so removals reach this component's adapter with
        // the removed card's index.
        model.cardModel.onPromptRemoved = MNConsumer { index -> onPromptRemoved(index) }
        recyclerComponent.renderAndPopulate()
    }

    override fun onRenderLayout() {

    }

    /**
     * The index is the position the card held before removal, as passed by
     * ZenmeBexSetCard.dynamicRemovePrompt.
     */
    private fun onPromptRemoved(index: Int) {
        adapter.promptRemoved(index)
    }
}
