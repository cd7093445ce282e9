package com.syrino.android.ui.compose.components.embeddedlinks.poll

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

/** A link to a poll: its question, description, vote count, space and an optional vote action. */
@Immutable
data class PollEmbeddedLinkModel(
    val title: String,
    val subtitle: String? = null,
    val thumbnailUrl: String? = null,
    val voteCountText: String? = null,
    val spaceTagModel: SpaceTagModel? = null,
    val actionText: String? = null,
)

/** The text part of a SMALL card. */
@Composable
fun EmbeddedLinkScope.PollFirstSizeContent(link: PollEmbeddedLinkModel)
{
    Title(link.title)
    SpaceTagComponent(link.spaceTagModel, SpaceTagStyleSmall())
}

/** The text part of a MEDIUM or LARGE card. */
@Composable
fun EmbeddedLinkScope.PollOtherSizesContent(link: PollEmbeddedLinkModel)
{
    PollHeader(link)
    PollBody(link)
    PollFooter(link)
}

/** A poll link as a card of the [style]'s size. */
@Composable
fun PollEmbeddedLinkComponent(
    model: PollEmbeddedLinkModel,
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
            EmbeddedLinkSizes.SMALL -> PollFirstSizeContent(model)
            EmbeddedLinkSizes.MEDIUM, EmbeddedLinkSizes.LARGE -> PollOtherSizesContent(model)
        }
    }
}

/** The poll's space and question. */
@Composable
fun EmbeddedLinkScope.PollHeader(model: PollEmbeddedLinkModel)
{
    SpaceTagComponent(model.spaceTagModel, SpaceTagStyleSmall())
    Title(model.title)
}

/** The poll's description and vote count. */
@Composable
fun EmbeddedLinkScope.PollBody(model: PollEmbeddedLinkModel)
{
    Subtitle(model.subtitle)
    Subtitle(model.voteCountText)
}

/** The vote action, when there is one. */
@Composable
fun EmbeddedLinkScope.PollFooter(model: PollEmbeddedLinkModel)
{
    model.actionText?.let { Button(it) }
}

/** Header, body and footer of a poll card. */
@Composable
fun EmbeddedLinkScope.PollLinkContent(model: PollEmbeddedLinkModel)
{
    PollHeader(model)
    PollBody(model)
    PollFooter(model)
}
