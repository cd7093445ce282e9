/*
 * Draws a date as a rounded tile with the upper-cased short month over the day of month, coloured
 * by a DateTileStyle and sized by a DateTileSize. The second overload maps a member's RSVP answer
 * to a style and delegates to the first. The style's colours and the size's text styles are
 * composable lambdas, read during composition.
 */
package com.syrino.android.features.events.components.datetile

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

/**
 * A small calendar leaf: the month's short name over the day of the month.
 */
@Composable
fun DateTileComponent(
    date: ZonedDateTime,
    style: DateTileStyle,
    size: DateTileSize,
    modifier: Modifier = Modifier,
) {
    val shape = RoundedCornerShape(MNTheme.radii.small)
    // A border wins when the style has one, and only otherwise is a background drawn, falling back
    // to fillSecondary. Outlined gets a 1dp border and no fill. Both build on the caller's
    // modifier.
    val colorModifier = style.borderColor?.let { modifier.border(1.dp, it(), shape) }
        ?: modifier.background(style.backgroundColor?.invoke() ?: MNTheme.colors.fillSecondary, shape)
    val textColor = style.textColor()

    Column(
        modifier = colorModifier
            .defaultMinSize(minWidth = size.minSize, minHeight = size.minSize)
            .padding(MNTheme.spaces.spacing050),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        TextComponent(
            model = TextModel(
                text = date.format(MONTH_FORMAT).uppercase().toMNString(),
                color = textColor,
            ),
            style = size.monthStyle(),
        )
        TextComponent(
            model = TextModel(
                text = date.dayOfMonth.toString().toMNString(),
                color = textColor,
            ),
            style = size.dayStyle(),
        )
    }
}

/**
 * The tile of an event, styled by the member's answer: filled when going, outlined for maybe.
 */
@Composable
fun DateTileComponent(
    date: ZonedDateTime,
    rsvpResponse: RsvpResponse,
    size: DateTileSize,
    modifier: Modifier = Modifier,
) {
    // The when is exhaustive, so NO and NONE share Secondary and any new RsvpResponse must be
    // mapped here.
    val style = when (rsvpResponse) {
        RsvpResponse.YES -> DateTileStyle.Filled
        RsvpResponse.MAYBE -> DateTileStyle.Outlined
        RsvpResponse.NO, RsvpResponse.NONE -> DateTileStyle.Secondary
    }
    DateTileComponent(date, style, size, modifier)
}

/**
 * DateTimeFormatter is immutable, so one instance built at file level serves every tile.
 */
private val MONTH_FORMAT = DateTimeFormatter.ofPattern("MMM")
