package com.syrino.android.features.feed.cards.space.nonmember

import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.features.feed.cards.BaseFeedCardModel
import com.syrino.android.utils.sendNavigationCommand

/**
 * Model of the feed card promoting a space the member has not joined.
 */
class NonSpaceMemberCardModel : BaseFeedCardModel<NonSpaceMemberCardModel, NonMemberCard>() {
    /** The promoted space; empty when the card holds no space. */
    val solmeBex: SolmeBex
        get() = cardModel.space as? SolmeBex ?: SolmeBex.EMPTY

    /** Opens the promoted space (its about page for a non-member). */
    fun handlePrimaryNavigation() {
        val space = solmeBex
        if (space == SolmeBex.EMPTY) return
        sendNavigationCommand(NavigateToSpace(space.id))
    }
}
