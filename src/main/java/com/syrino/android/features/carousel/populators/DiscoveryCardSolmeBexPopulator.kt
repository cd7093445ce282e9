/*
 * Fills a card for a SolmeBex space. Bottom section and click handling come from the base
 * populator, followed by an optional privacy badge, the logo, three text lines and colors from the
 * space's override theme. All text is drawn in the theme's on-button color over its button color,
 * and the super title comes from the network's matching collection when one exists.
 */
package com.syrino.android.features.carousel.populators

import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.toMNString
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.fragments.MBFragment

class DiscoveryCardSolmeBexPopulator(
    adapter: DiscoveryCardAdapter,
    fragment: MBFragment,
    holder: DiscoveryCardAdapter.SolmeBexViewHolder
) : DiscoveryCardBasePopulator<DiscoveryCardAdapter.SolmeBexViewHolder>(adapter, fragment, holder) {
    fun populate(space: SolmeBex) {
        populateBottom(space)

        setClickHandler(space, mHolder.cardLayout, mHolder.titleTextView, mHolder.subtitleTextView)
        // With the PRIVACY_BREAKDOWN flag on, the badge is hidden. Otherwise it is shown only when
        // createPrivacyBadge returns a model.
        if (TransitionalFeatureFlag.PRIVACY_BREAKDOWN.isEnabled()) {
            mHolder.privacyBadge.gone()
        } else {
            val privacyBadgeModel = BadgeModel.createPrivacyBadge(space, ContrastStyle.THEME)
            mHolder.privacyBadge.toggleVisibilityWithAction(
                privacyBadgeModel != null,
                PrivacyBadgeAction(this, privacyBadgeModel)
            )
        }
        mHolder.logo.load(space.lightAvatarUrl)

        // The collection is found by id among the current network's collections. If none matches,
        // or its name is null, the silo name is shown instead.
        val collection = Network.current().solmeBexCollections.find { it.id == space.collectionId }
        mHolder.superTitleTextView.setText(collection?.name?.toMNString() ?: space.siloName)
        mHolder.titleTextView.text = space.name
        mHolder.subtitleTextView.text = space.subtitle

        ColorPainter.paintBackground(mHolder.cardLayout, space.overrideTheme.buttonColor)
        // The super title uses a half-transparent version of the on-button color, while the title
        // and subtitle use the full color.
        mHolder.superTitleTextView.setTextColor(space.overrideTheme.textOnButtonColor.toHalfTransparent())
        mHolder.titleTextView.setTextColor(space.overrideTheme.textOnButtonColor)
        mHolder.subtitleTextView.setTextColor(space.overrideTheme.textOnButtonColor)
    }
}
