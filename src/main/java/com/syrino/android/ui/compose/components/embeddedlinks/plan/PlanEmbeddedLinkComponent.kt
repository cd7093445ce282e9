package com.syrino.android.ui.compose.components.embeddedlinks.plan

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

/** A link to a plan: its name, price line, description and an optional buy action. */
@Immutable
data class PlanEmbeddedLinkModel(
    val title: String,
    val subtitle: String? = null,
    val thumbnailUrl: String? = null,
    val priceText: String? = null,
    val actionText: String? = null,
)

/** The text part of a SMALL card. */
@Composable
fun EmbeddedLinkScope.PlanFirstSizeContent(link: PlanEmbeddedLinkModel)
{
    Title(link.title)
    Subtitle(link.priceText ?: link.subtitle)
}

/** The text part of a MEDIUM or LARGE card. */
@Composable
fun EmbeddedLinkScope.PlanOtherSizesContent(link: PlanEmbeddedLinkModel)
{
    Title(link.title)
    Subtitle(link.priceText)
    Subtitle(link.subtitle)
    link.actionText?.let { Button(it) }
}

/** A plan link as a card of the [style]'s size. */
@Composable
fun PlanEmbeddedLinkComponent(
    model: PlanEmbeddedLinkModel,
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
            EmbeddedLinkSizes.SMALL -> PlanFirstSizeContent(model)
            EmbeddedLinkSizes.MEDIUM, EmbeddedLinkSizes.LARGE -> PlanOtherSizesContent(model)
        }
    }
}

/** A plan link as a MEDIUM card, for screens that show one without choosing a style. */
@Composable
fun planEmbeddedLinkContent(model: PlanEmbeddedLinkModel)
{
    PlanEmbeddedLinkComponent(model)
}
