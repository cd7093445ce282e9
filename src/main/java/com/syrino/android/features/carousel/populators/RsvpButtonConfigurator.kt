/*
 * Styles an RSVP ButtonView for a discovery event card. Invoked with the button, it sets a small
 * size, rounds only two corners, applies the network fill style and attaches an RsvpClickListener
 * built from the same event, populator and post.
 */
package com.syrino.android.features.carousel.populators

import com.syrino.android.R
import com.syrino.android.data.constants.LegacyButtonStyle
import com.syrino.android.data.models.Event
import com.syrino.android.data.models.Post
import com.syrino.android.extensions.resolveDimen
import com.syrino.android.ui.views.ButtonView

class RsvpButtonConfigurator(
    val event: Event,
    val populator: DiscoveryCardEventPopulator,
    val post: Post
) : Function1<ButtonView, Unit> {
    override fun invoke(buttonView: ButtonView) {
        buttonView.run {
            setSize(1)
            // Only the last two corners get the uikit_4 radius; the first two stay square.
            setCornerRadius(0, 0, resolveDimen(R.dimen.uikit_4), resolveDimen(R.dimen.uikit_4))
            setButtonFromStyle(LegacyButtonStyle.FILL_NETWORK_SMALL)
            // Each invoke attaches a new listener that holds the same three values.
            setOnClickListener(RsvpClickListener(event = event, populator = populator, post = post))
        }
    }
}
