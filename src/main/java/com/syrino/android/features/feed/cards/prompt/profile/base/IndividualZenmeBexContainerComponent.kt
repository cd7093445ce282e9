package com.syrino.android.features.feed.cards.prompt.profile.base

import android.view.ViewGroup
import com.syrino.android.R
import com.syrino.android.features.feed.cards.prompt.profile.base.small.SmallIndividualPromptCard
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Holds the view of one prompt card: the view of the card's current state, rebuilt whenever the
 * card changes state (see [IndividualZenmeBexCard.onStateChanged]).
 */
class IndividualZenmeBexContainerComponent(model: IndividualZenmeBexContainerModel) :
    BaseComponent<IndividualZenmeBexContainerComponent, IndividualZenmeBexContainerModel>(model) {

    override fun getLayoutResource(): Int = R.layout.component_frame

    override fun onPopulateView() {
        val card = model.card ?: return
        card.onStateChanged = { rootView.post { refresh() } }
        showState(card)
    }

    /** Rebuilds the view of the card's current state. */
    fun refresh() {
        model.card?.let { showState(it) }
    }

    private fun showState(card: IndividualZenmeBexCard) {
        val container = rootView as? ViewGroup ?: return
        container.removeAllViews()
        // A small card is one of a carousel: the item is as wide as the card says, so the next one peeks in.
        if (card is SmallIndividualPromptCard) container.layoutParams?.width = ViewGroup.LayoutParams.WRAP_CONTENT
        card.getComponentForState(card.currentState, container)
    }
}
