@file:Suppress("EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE")

package zenmebex

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.syrino.android.extensions.inflater
import com.syrino.android.features.feed.cards.prompt.profile.ZenmeBexSetCard
import com.syrino.android.features.feed.cards.prompt.profile.ZenmeBexSetContainerComponent
import com.syrino.android.features.feed.cards.prompt.profile.base.IndividualZenmeBexCard
import com.syrino.android.features.feed.cards.prompt.profile.base.IndividualZenmeBexContainerComponent
import com.syrino.android.features.feed.cards.prompt.profile.base.IndividualZenmeBexContainerModel
import com.syrino.android.ui.adapters.holders.ComponentViewHolder

/**
 * Shows one item per prompt card in the set, read from the component's current card model each
 * time.
 */
class ZenmeBexAdapter(val component: ZenmeBexSetContainerComponent) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Every view type gets the same holder kind, so onBindViewHolder can cast without checking.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val createView = IndividualZenmeBexContainerComponent(IndividualZenmeBexContainerModel())
        createView.createView(parent.inflater)
        return ComponentViewHolder(createView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Assumes the holder came from onCreateViewHolder; a different holder or component type
        // throws a cast exception.
        val individualZenmeBexContainerComponent =
            (holder as ComponentViewHolder<*>).component as IndividualZenmeBexContainerComponent
        (individualZenmeBexContainerComponent.model as IndividualZenmeBexContainerModel)
            .setCard((component.model.cardModel as ZenmeBexSetCard).promptCards[position] as IndividualZenmeBexCard)
        individualZenmeBexContainerComponent.renderAndPopulate()
    }

    /**
     * No items until the feed binds a card (the carousel's recycler is populated when the component
     * is set up); throws if the card model is not a ZenmeBexSetCard, the same cast that binding relies on.
     */
    override fun getItemCount(): Int {
        if (!component.model.hasCardModel()) return 0
        return (component.model.cardModel as ZenmeBexSetCard).promptCards.size
    }

    /** Whether the carousel is being dragged, from its start-scroll until its stop-scroll signal. */
    var isScrolling = false
        private set

    /** The card at index left the set, so only that item is removed (RecyclerView animates it even mid-drag). */
    fun promptRemoved(index: Int) {
        notifyItemRemoved(index)
    }

    fun onScrollStarted() {
        isScrolling = true
    }

    fun onScrollStopped() {
        isScrolling = false
    }
}
