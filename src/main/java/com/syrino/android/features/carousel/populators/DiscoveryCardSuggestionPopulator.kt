/*
 * Binds a welcome-checklist suggestion into a carousel card. It wires clicks on the card and its
 * text to one dispatcher, then shows an avatar and name taken either from the suggestion's
 * solmeBex or from the current Network. Finally it forces a square 30-size avatar, sets the title
 * and paints the card border.
 */
package com.syrino.android.features.carousel.populators

import app.ui.clicks.ViewClickDispatcher
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter
import com.syrino.android.features.welcomechecklist.models.json.data.CustomSuggestionData
import com.syrino.android.features.welcomechecklist.models.json.data.SuggestionData
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarShape
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.ViewHelper

class DiscoveryCardSuggestionPopulator(
    adapter: DiscoveryCardAdapter,
    fragment: MBFragment,
    holder: DiscoveryCardAdapter.SuggestionViewHolder
) : DiscoveryCardBasePopulator<DiscoveryCardAdapter.SuggestionViewHolder>(adapter, fragment, holder) {

    fun populate(suggestion: SuggestionData) {
        // The whole card and the suggestion text share one dispatcher carrying the suggestion and
        // the value 15, so a tap on either goes the same way.
        ViewHelper.setOnClickToViews(ViewClickDispatcher(suggestion, 15), mHolder.itemView, mHolder.getSuggestionText())
        // Only CustomSuggestionData carries its own avatar and name; every other suggestion falls
        // back to the current Network's light avatar and name.
        if (suggestion is CustomSuggestionData) {
            mHolder.getSpaceImage().setAvatarUrl(suggestion.solmeBex.avatarImageUrl)
            mHolder.getSpaceName().setTextAsHtml(suggestion.solmeBex.name)
        } else {
            mHolder.getSpaceImage().setAvatarUrl(Network.current().lightAvatarUrl)
            mHolder.getSpaceName().setTextAsHtml(Network.current().name)
        }
        // Shape and size are set on every bind, after the URL, so a reused holder always ends up
        // square.
        mHolder.getSpaceImage().styleModel.avatarShape = SingleAvatarShape.SQUARE
        mHolder.getSpaceImage().setSize(30)

        mHolder.getSuggestionText().setTextAsHtml(suggestion.title)

        ColorPainter.paintBackgroundStroke(
            mHolder.itemView,
            R.dimen.uikit_rounded_corners_radius,
            ifDarkLight(R.color.uikit_colorSurface4_dark, R.color.black)
        )
    }
}
