package preview.minieventcard

import androidx.compose.runtime.Composable

import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.events.components.minieventcard.MiniEventCardComponent

import java.time.ZonedDateTime

@Composable
fun MiniEventCardNoRsvpPreview() {
    MiniEventCardComponent(
        start = ZonedDateTime.now(),
        rsvp = RsvpResponse.NONE,
        isMenuItem = true,
        title = "No RSVP"
    )

    // The long title checks how the card handles text wider than its space.
    MiniEventCardComponent(
        start = ZonedDateTime.now(),
        rsvp = RsvpResponse.YES,
        isMenuItem = true,
        title = "Event Title Very Long Going to cut off the text maybe depending on the width"
    )
}
