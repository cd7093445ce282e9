package com.syrino.android.ui.compose.components.embeddedlinks.collection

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

/** A link to a collection: its title, description and how many items it holds. */
@Immutable
data class CollectionEmbeddedLinkModel(
    val title: String,
    val subtitle: String? = null,
    val thumbnailUrl: String? = null,
    val itemCountText: String? = null,
)

/** The text part of a SMALL card. */
@Composable
fun EmbeddedLinkScope.CollectionFirstSizeContent(link: CollectionEmbeddedLinkModel)
{
    Title(link.title)
    Subtitle(link.itemCountText ?: link.subtitle)
}

/** The text part of a MEDIUM or LARGE card. */
@Composable
fun EmbeddedLinkScope.CollectionOtherSizesContent(link: CollectionEmbeddedLinkModel)
{
    Title(link.title)
    Subtitle(link.subtitle)
    Subtitle(link.itemCountText)
}

/** A collection link as a card of the [style]'s size. */
@Composable
fun CollectionEmbeddedLinkComponent(
    model: CollectionEmbeddedLinkModel,
    style: EmbeddedLinkStyle = EmbeddedLinkStyle(),
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
) {
    EmbeddedLink(
        style = style,
        modifier = modifier,
        onClick = onClick,
        thumbnail = { Thumbnail(model.thumbnailUrl) },
    ) {
        when (style.sizes)
        {
            EmbeddedLinkSizes.SMALL -> CollectionFirstSizeContent(model)
            EmbeddedLinkSizes.MEDIUM, EmbeddedLinkSizes.LARGE -> CollectionOtherSizesContent(model)
        }
    }
}

/** A collection link as a MEDIUM card, for screens that show one without choosing a style. */
@Composable
fun collectionEmbeddedLinkContent(model: CollectionEmbeddedLinkModel)
{
    CollectionEmbeddedLinkComponent(model)
}
