/*
 * Renders a compact event card in Compose. The Event overload wraps content in MNTheme with the
 * event's override theme and passes its start time, RSVP response, timezone flag and title to the
 * field-based overload. That overload lays out a row holding a date tile, a gap and a column with
 * a short date-time line above the title. Because the second overload takes plain values, the card
 * can be drawn without an Event object.
 */
package com.syrino.android.features.events.components.minieventcard

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextOverflow
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.models.Event
import com.syrino.android.extensions.clippableBackground
import com.syrino.android.extensions.formatSmartDateTimeShort
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.events.components.datetile.DateTileComponent
import com.syrino.android.features.events.components.datetile.DateTileSize
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel
import java.time.ZonedDateTime

@Composable
fun MiniEventCardComponent(
    event: Event,
    modifier: Modifier = Modifier
) {
    // The inner call reads MNTheme, so it picks up this event's override theme and not the
    // surrounding one.
    MNTheme(getThemeData = { event.overrideTheme }) {
        MiniEventCardComponent(
            eventDate = event.eventStart,
            rsvpResponse = event.rsvpResponse,
            showTimezone = event.shouldShowTimezone(),
            eventTitle = event.eventTitle,
            modifier = modifier
        )
    }
}

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun MiniEventCardComponent(
    eventDate: ZonedDateTime,
    rsvpResponse: RsvpResponse,
    showTimezone: Boolean,
    eventTitle: String,
    modifier: Modifier = Modifier
) {
    val theme = MNTheme
    val context = LocalContext.current

    // Modifiers apply from the outside in: the rounded background is drawn first, then the
    // caller's modifier, then the inner padding. Padding or size passed by the caller therefore
    // sits inside the coloured background. testTagsAsResourceId exposes test tags as resource ids
    // for UI automation.
    Row(
        modifier = Modifier
            .clippableBackground(
                theme.colors.fill,
                RoundedCornerShape(theme.radii.small),
            )
            .then(modifier)
            .padding(theme.spaces.spacing100
            ).semantics { testTagsAsResourceId = true },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The tile receives the RSVP response along with the date, and always uses the default
        // tile size.
        DateTileComponent(
            date = eventDate,
            rsvpResponse = rsvpResponse,
            size = DateTileSize.Default
        )
        Spacer(modifier = Modifier.width(theme.spaces.spacing200))
        Column(
            horizontalAlignment = Alignment.Start
        ) {
            // A secondary-coloured line that shows the timezone only when showTimezone is set,
            // with a small bottom gap above the title.
            TextComponent(
                model = TextModel(
                    text = eventDate.formatSmartDateTimeShort(context, showTimezone),
                    color = theme.colors.secondaryTextColor
                ),
                style = theme.typography.labelMedium,
                modifier = Modifier
                    .padding(bottom = theme.spaces.spacing050)
                    .semantics { testTagsAsResourceId = true }
            )
            // The title is capped at two lines, and longer titles end in an ellipsis.
            TextComponent(
                model = TextModel(
                    text = eventTitle.toMNString(),
                    color = theme.colors.primaryTextColor,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                ),
                style = theme.typography.body
            )
        }
    }
}
