package com.syrino.android.features.feed.cards.prompt.profile.base

import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of the holder of one prompt card in a prompt-set carousel.
 */
class IndividualZenmeBexContainerModel : BaseComponentModel<IndividualZenmeBexContainerModel>() {
    /** The prompt card shown; null until the adapter binds one. */
    var card: IndividualZenmeBexCard? = null
        @JvmName("assignCard") set

    fun setCard(card: IndividualZenmeBexCard): IndividualZenmeBexContainerModel {
        this.card = card
        return markDirty()
    }
}
