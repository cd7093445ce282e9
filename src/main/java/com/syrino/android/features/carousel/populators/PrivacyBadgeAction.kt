package com.syrino.android.features.carousel.populators

import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.views.BadgeView

/**
 * Shows [badgeModel] (a space's privacy badge) on the badge view of a flex space card.
 */
class PrivacyBadgeAction(
    @JvmField val populator: DiscoveryCardSolmeBexPopulator,
    @JvmField val badgeModel: BadgeModel?,
) : (BadgeView) -> Unit {
    override fun invoke(badgeView: BadgeView) {
        badgeView.setBadgeModel(badgeModel)
    }
}
