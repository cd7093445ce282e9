package preview.minieventcard

import androidx.compose.runtime.Composable

import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.events.components.minieventcard.MiniEventCardComponent

import java.time.ZonedDateTime

@Composable
fun MiniEventCardRsvpPreview() {
    // One card per answer, YES, MAYBE and NO, so each RSVP state is seen side by side.
    MiniEventCardComponent(
        start = ZonedDateTime.now(),
        rsvp = RsvpResponse.YES,
        isMenuItem = true,
        title = "RSVP Yes"
    )

    MiniEventCardComponent(
        start = ZonedDateTime.now(),
        rsvp = RsvpResponse.MAYBE,
        isMenuItem = true,
        title = "RSVP Maybe"
    )

    MiniEventCardComponent(
        start = ZonedDateTime.now(),
        rsvp = RsvpResponse.NO,
        isMenuItem = true,
        title = "RSVP No"
    )
}
