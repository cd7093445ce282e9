/*
 * Fills an event card from a post's event. It sets the date tile, an optional badge, the start
 * time formatted with the event's date color, the HTML title, an event-type row with an icon and
 * label, and an RSVP button. The badge and the RSVP button each get a visibility condition
 * together with the action that configures them.
 */
package com.syrino.android.features.carousel.populators

import com.syrino.android.R
import com.syrino.android.data.constants.BadgeSize
import com.syrino.android.data.constants.EventType
import com.syrino.android.data.models.Post
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.formatSmartDateTimeShort
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter
import com.syrino.android.ui.fragments.MBFragment
import ui.compose.lambdas.BadgeViewLambda

class DiscoveryCardEventPopulator(
    adapter: DiscoveryCardAdapter,
    fragment: MBFragment,
    holder: DiscoveryCardAdapter.EventViewHolder
) : DiscoveryCardBasePopulator<DiscoveryCardAdapter.EventViewHolder>(adapter, fragment, holder) {
    fun populate(post: Post) {
        setClickHandler(post, mHolder.eventLayout, mHolder.eventText, mHolder.eventRsvpButton)

        val event = post.event

        ColorPainter.paintBackgroundStroke(
            mHolder.eventLayout,
            R.dimen.unit_half,
            ifDarkLight(R.color.gray90, R.color.white_alpha20)
        )
        // The date tile model is requested with false, and the badge is requested at TINY size.
        mHolder.eventDateTile.populateFromModel(event.getDateTileModel(false))
        val badgeModel = event.getEventBadge(BadgeSize.TINY)
        mHolder.eventBadge.toggleVisibilityWithAction(
            badgeModel != null,
            BadgeViewLambda(badgeModel, 1)
        )
        mHolder.eventDateTimeLabel.apply {
            setText(event.eventStart.formatSmartDateTimeShort(context, event.shouldShowTimezone()).withUpperCase())
            setTextColor(event.eventDateDisplayColor)
        }
        mHolder.eventText.setTextAsHtml(post.postData.title)
        mHolder.eventType.apply {
            iconSize = 16
            textStyle = R.style.MNBody
            setOverrideTextColorRes(ifDarkLight(R.color.gray70, R.color.gray40))
            textMaxLines = 1
            textPosition = 1
            // An external custom type uses its link icon with the icon color cleared. Otherwise
            // the internal icon is used and tinted only when shouldPaintEventTypeIcon is true, and
            // the color is cleared on every untinted path.
            if (event.hasExternalEventCustomType) {
                clearIconColor()
                setIcon(event.externalEventLinkIcon)
            } else {
                if (event.shouldPaintEventTypeIcon) {
                    setColorRes(ifDarkLight(R.color.gray70, R.color.gray40))
                } else {
                    clearIconColor()
                }
                icon = event.internalEventIcon
            }
            // Local events show the user-facing string for the "local" event type, and all other
            // events show the event's link name.
            text = if (event.isLocalEvent) EventType.toUserFacingString(
                "local"
            ).get(context) else event.eventLinkName
        }
        // The RSVP button appears only when all four checks pass: the event is not live, has not
        // ended, allows the user to RSVP, and the user has not yet responded. For example, a live
        // event hides the button even if the user could still RSVP.
        mHolder.eventRsvpButton.toggleVisibilityWithAction(
            !event.isLive && !event.hasEnded() && event.canUserRsvp && !event.hasUserRsvp(),
            RsvpButtonConfigurator(event, this, post)
        )
    }
}
