package com.syrino.android.features.feed.cards.space.member

import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.features.feed.cards.BaseFeedCardModel
import com.syrino.android.utils.sendNavigationCommand

/**
 * Model of the feed card of a space the member belongs to.
 */
class SpaceMemberCardModel : BaseFeedCardModel<SpaceMemberCardModel, MemberCard>() {
    /** Opens the card's space (a tap on the card). */
    fun handlePrimaryNavigation() {
        val space = cardModel.space as? OwnableSpace ?: return
        sendNavigationCommand(NavigateToSpace(space.id))
    }
}
