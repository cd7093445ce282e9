/*
 * Draws a web page link as an EmbeddedLink card whose text part depends on the style's size. A
 * SMALL card shows the title and one secondary line, preferring the domain over the description.
 * MEDIUM and LARGE cards show both, description first. Title cuts at one line in SMALL and two
 * otherwise, and Subtitle drops any null or blank line.
 */
package com.syrino.android.ui.compose.components.embeddedlinks.external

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

/** A link to a web page: its title, description and domain. */
@Immutable
data class ExternalEmbeddedLinkModel(
    val title: String,
    val subtitle: String? = null,
    val thumbnailUrl: String? = null,
    val domain: String? = null,
)

/** The text part of a SMALL card. */
@Composable
fun EmbeddedLinkScope.ExternalFirstSizeContent(link: ExternalEmbeddedLinkModel)
{
    Title(link.title)
    /**
     * Elvis falls back to the description only when domain is null: with domain "" and subtitle
     * "Docs" the blank domain is chosen, Subtitle draws nothing, and the card shows the title
     * alone.
     */
    Subtitle(link.domain ?: link.subtitle)
}

/** The text part of a MEDIUM or LARGE card. */
@Composable
fun EmbeddedLinkScope.ExternalOtherSizesContent(link: ExternalEmbeddedLinkModel)
{
    Title(link.title)
    // Either line vanishes when null or blank, so a model holding only a title yields a one-line
    // text part.
    Subtitle(link.subtitle)
    Subtitle(link.domain)
}

/** A external link as a card of the [style]'s size. */
@Composable
fun ExternalEmbeddedLinkComponent(
    model: ExternalEmbeddedLinkModel,
    style: EmbeddedLinkStyle = EmbeddedLinkStyle(),
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
) {
    // A null onClick leaves the card without a clickable modifier.
    EmbeddedLink(
        style = style,
        modifier = modifier,
        onClick = onClick,
        thumbnail = { Thumbnail(model.thumbnailUrl) },
    ) {
        when (style.sizes)
        {
            // SMALL also makes EmbeddedLink lay out a row, with the square thumbnail beside the
            // text.
            EmbeddedLinkSizes.SMALL -> ExternalFirstSizeContent(model)
            EmbeddedLinkSizes.MEDIUM, EmbeddedLinkSizes.LARGE -> ExternalOtherSizesContent(model)
        }
    }
}
