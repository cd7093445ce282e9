package com.syrino.android.ui.compose.components.embeddedlinks.space

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.syrino.android.data.constants.EmbeddedLinkSizes
import com.syrino.android.ui.compose.components.embeddedlinks.Button
import com.syrino.android.ui.compose.components.embeddedlinks.EmbeddedLink
import com.syrino.android.ui.compose.components.embeddedlinks.EmbeddedLinkStyle
import com.syrino.android.ui.compose.components.embeddedlinks.Subtitle
import com.syrino.android.ui.compose.components.embeddedlinks.Thumbnail
import com.syrino.android.ui.compose.components.embeddedlinks.Title

/** A link to a space: its name, description, avatar, cover image and an optional join action. */
@Immutable
data class SpaceEmbeddedLinkModel(
    val title: String,
    val subtitle: String? = null,
    val avatarUrl: String? = null,
    val thumbnailUrl: String? = null,
    val actionText: String? = null,
)

/** The space's avatar: a small rounded square; nothing for a blank url. */
@Composable
fun Avatar(url: String?)
{
    if (url.isNullOrBlank()) return
    AsyncImage(
        model = url,
        contentDescription = null,
        contentScale = ContentScale.Crop,
        modifier = Modifier.size(40.dp).clip(RoundedCornerShape(8.dp)),
    )
}

/**
 * A space link as a card of the [style]'s size: SMALL shows the avatar and name, MEDIUM and LARGE
 * add the description and the action.
 */
@Composable
fun SpaceEmbeddedLinkComponent(
    model: SpaceEmbeddedLinkModel,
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
        Avatar(model.avatarUrl)
        Title(model.title)
        if (style.sizes != EmbeddedLinkSizes.SMALL)
        {
            Subtitle(model.subtitle)
            model.actionText?.let { Button(it) }
        }
    }
}
