package com.syrino.android.ui.compose.components.embeddedlinks.internal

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

/** A link to content inside the app (a post, an article), with the space it belongs to. */
@Immutable
data class InternalEmbeddedLinkModel(
    val title: String,
    val subtitle: String? = null,
    val thumbnailUrl: String? = null,
    val spaceTagModel: SpaceTagModel? = null,
)

/** The text part of a SMALL card. */
@Composable
fun EmbeddedLinkScope.InternalFirstSizeContent(link: InternalEmbeddedLinkModel)
{
    Title(link.title)
    Subtitle(link.subtitle)
}

/** The text part of a MEDIUM or LARGE card. */
@Composable
fun EmbeddedLinkScope.InternalOtherSizesContent(link: InternalEmbeddedLinkModel)
{
    Title(link.title)
    Subtitle(link.subtitle)
    SpaceTagComponent(link.spaceTagModel, SpaceTagStyleSmall())
}

/** A internal link as a card of the [style]'s size. */
@Composable
fun InternalEmbeddedLinkComponent(
    model: InternalEmbeddedLinkModel,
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
            EmbeddedLinkSizes.SMALL -> InternalFirstSizeContent(model)
            EmbeddedLinkSizes.MEDIUM, EmbeddedLinkSizes.LARGE -> InternalOtherSizesContent(model)
        }
    }
}
