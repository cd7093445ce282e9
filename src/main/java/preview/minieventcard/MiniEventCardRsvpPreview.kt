/*
 * Emits one mini event card per RSVP answer (yes, maybe, no), each titled after its answer and
 * dated at the moment of composition, so the time shown changes between renders.
 */
package preview.minieventcard

import androidx.compose.runtime.Composable

import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.events.components.minieventcard.MiniEventCardComponent

import java.time.ZonedDateTime

@Composable
fun MiniEventCardRsvpPreview() {
    MiniEventCardComponent(
        eventDate = ZonedDateTime.now(),
        rsvpResponse = RsvpResponse.YES,
        showTimezone = true,
        eventTitle = "RSVP Yes"
    )

    MiniEventCardComponent(
        eventDate = ZonedDateTime.now(),
        rsvpResponse = RsvpResponse.MAYBE,
        showTimezone = true,
        eventTitle = "RSVP Maybe"
    )

    MiniEventCardComponent(
        eventDate = ZonedDateTime.now(),
        rsvpResponse = RsvpResponse.NO,
        showTimezone = true,
        eventTitle = "RSVP No"
    )
}
