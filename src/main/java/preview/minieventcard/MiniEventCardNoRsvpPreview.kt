/*
 * Shows two mini event cards stamped with the current time: one with no RSVP, and one with a yes
 * response and a title long enough to test how it fits the card width.
 */
package preview.minieventcard

import androidx.compose.runtime.Composable

import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.events.components.minieventcard.MiniEventCardComponent

import java.time.ZonedDateTime

@Composable
fun MiniEventCardNoRsvpPreview() {
    MiniEventCardComponent(
        eventDate = ZonedDateTime.now(),
        rsvpResponse = RsvpResponse.NONE,
        showTimezone = true,
        eventTitle = "No RSVP"
    )

    MiniEventCardComponent(
        eventDate = ZonedDateTime.now(),
        rsvpResponse = RsvpResponse.YES,
        showTimezone = true,
        eventTitle = "Event Title Very Long Going to cut off the text maybe depending on the width"
    )
}
