/*
 * Draws an event link as a bordered EmbeddedLink card whose text part depends on the style's size.
 * The model's thumbnail url goes to Thumbnail, which draws nothing when the url is blank. The
 * other fields go to one of two content composables that stack lines in a column spaced 4dp.
 * Subtitle skips null or blank text, so a missing date or description leaves no gap.
 */
package com.syrino.android.ui.compose.components.embeddedlinks.event

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.Modifier
import com.syrino.android.data.constants.EmbeddedLinkSizes
import com.syrino.android.ui.compose.components.embeddedlinks.Button
import com.syrino.android.ui.compose.components.embeddedlinks.EmbeddedLink
import com.syrino.android.ui.compose.components.embeddedlinks.EmbeddedLinkScope
import com.syrino.android.ui.compose.components.embeddedlinks.EmbeddedLinkStyle
import com.syrino.android.ui.compose.components.embeddedlinks.Subtitle
import com.syrino.android.ui.compose.components.embeddedlinks.Thumbnail
import com.syrino.android.ui.compose.components.embeddedlinks.Title
import com.syrino.android.ui.compose.components.spacetag.SpaceTagComponent
import com.syrino.android.ui.compose.components.spacetag.SpaceTagModel
import com.syrino.android.ui.compose.components.spacetag.SpaceTagStyleSmall

/** A link to an event: its date line, title, description, space and an optional RSVP action. */
@Immutable
data class EventEmbeddedLinkModel(
    val title: String,
    val subtitle: String? = null,
    val thumbnailUrl: String? = null,
    val dateText: String? = null,
    val spaceTagModel: SpaceTagModel? = null,
    val actionText: String? = null,
)

/** The text part of a SMALL card. */
@Composable
fun EmbeddedLinkScope.EventFirstSizeContent(link: EventEmbeddedLinkModel)
{
    /**
     * In both sizes the date line comes first, above the title; a SMALL card shows neither
     * description, space tag nor action.
     */
    Subtitle(link.dateText)
    Title(link.title)
}

/** The text part of a MEDIUM or LARGE card. */
@Composable
fun EmbeddedLinkScope.EventOtherSizesContent(link: EventEmbeddedLinkModel)
{
    Subtitle(link.dateText)
    Title(link.title)
    // The description follows the title here, so a MEDIUM card with a date reads date, title,
    // description.
    Subtitle(link.subtitle)
    SpaceTagComponent(link.spaceTagModel, SpaceTagStyleSmall())
    // Only a non-null actionText adds the button; Button itself does not check for blank text.
    link.actionText?.let { Button(it) }
}

/** A event link as a card of the [style]'s size. */
@Composable
fun EventEmbeddedLinkComponent(
    model: EventEmbeddedLinkModel,
    style: EmbeddedLinkStyle = EmbeddedLinkStyle(),
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
) {
    // The button has no click handler of its own, so a tap on it reaches the card's onClick; with
    // a null onClick the card is not clickable at all.
    EmbeddedLink(
        style = style,
        modifier = modifier,
        onClick = onClick,
        thumbnail = { Thumbnail(model.thumbnailUrl) },
    ) {
        when (style.sizes)
        {
            // SMALL also makes EmbeddedLink lay out a row, so these two lines sit beside the
            // square thumbnail.
            EmbeddedLinkSizes.SMALL -> EventFirstSizeContent(model)
            EmbeddedLinkSizes.MEDIUM, EmbeddedLinkSizes.LARGE -> EventOtherSizesContent(model)
        }
    }
}
