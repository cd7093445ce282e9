package com.syrino.android.ui.compose.components.embeddedlinks

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.constants.EmbeddedLinkSizes

/**
 * Receiver of an embedded link's content: a column (the text part of the card) that knows the
 * card's style, so Title, Subtitle, Thumbnail and Button size themselves to it.
 */
@Stable
interface EmbeddedLinkScope : ColumnScope
{
    val style: EmbeddedLinkStyle
}

private class EmbeddedLinkScopeImpl(
    override val style: EmbeddedLinkStyle,
    columnScope: ColumnScope,
) : EmbeddedLinkScope, ColumnScope by columnScope

/**
 * The card every embedded link is drawn in: the [thumbnail] beside (SMALL) or above (MEDIUM,
 * LARGE) the [content], with a rounded border; tapping anywhere calls [onClick].
 */
@Composable
fun EmbeddedLink(
    style: EmbeddedLinkStyle,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    thumbnail: (@Composable EmbeddedLinkScope.() -> Unit)? = null,
    content: @Composable EmbeddedLinkScope.() -> Unit,
) {
    val shape = RoundedCornerShape(style.cornerRadius)
    val cardModifier = modifier
        .fillMaxWidth()
        .clip(shape)
        .background(MNTheme.colors.surface)
        .border(1.dp, MNTheme.colors.fillSecondary, shape)
        .let { if (onClick != null) it.clickable(onClick = onClick) else it }
    if (style.sizes == EmbeddedLinkSizes.SMALL)
    {
        Row(cardModifier.padding(style.contentPadding), verticalAlignment = Alignment.CenterVertically) {
            if (thumbnail != null)
            {
                Column { EmbeddedLinkScopeImpl(style, this).thumbnail() }
            }
            Column(
                modifier = Modifier.padding(start = if (thumbnail != null) style.contentPadding else 0.dp).weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                EmbeddedLinkScopeImpl(style, this).content()
            }
        }
    }
    else
    {
        Column(cardModifier) {
            if (thumbnail != null)
            {
                EmbeddedLinkScopeImpl(style, this).thumbnail()
            }
            Column(
                modifier = Modifier.fillMaxWidth().padding(style.contentPadding),
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                EmbeddedLinkScopeImpl(style, this).content()
            }
        }
    }
}

/** The link's title, bold, cut with an ellipsis after [maxLines] lines (0 uses the size's default). */
@Composable
fun EmbeddedLinkScope.Title(text: String, modifier: Modifier = Modifier, maxLines: Int = 0)
{
    Text(
        text = text,
        modifier = modifier,
        color = MNTheme.colors.textPrimary,
        style = MNTheme.typography.labelLargeBold.style,
        maxLines = if (maxLines > 0) maxLines else if (style.sizes == EmbeddedLinkSizes.SMALL) 1 else 2,
        overflow = TextOverflow.Ellipsis,
    )
}

/** The secondary line (a domain, a date, a price); nothing for a blank text. */
@Composable
fun EmbeddedLinkScope.Subtitle(text: String?, modifier: Modifier = Modifier)
{
    if (text.isNullOrBlank()) return
    Text(
        text = text,
        modifier = modifier,
        color = MNTheme.colors.textSecondary,
        style = MNTheme.typography.bodySmall.style,
        maxLines = if (style.sizes == EmbeddedLinkSizes.SMALL) 1 else 2,
        overflow = TextOverflow.Ellipsis,
    )
}

/**
 * The link's image: a square beside the text in SMALL cards, a full-width banner otherwise;
 * [isCircular] crops it to a circle (a person or a space avatar). Nothing for a blank url.
 */
@Composable
fun EmbeddedLinkScope.Thumbnail(url: String?, isCircular: Boolean = false)
{
    if (url.isNullOrBlank()) return
    val imageModifier = when
    {
        isCircular -> Modifier.size(style.smallThumbnailSize).clip(CircleShape)
        style.sizes == EmbeddedLinkSizes.SMALL ->
            Modifier.size(style.smallThumbnailSize).clip(RoundedCornerShape(style.cornerRadius / 2))
        else -> Modifier.fillMaxWidth().height(style.thumbnailHeight)
    }
    AsyncImage(
        model = url,
        contentDescription = null,
        contentScale = ContentScale.Crop,
        modifier = imageModifier,
    )
}

/** The card's call to action ("Join", "Vote"), drawn as a full-width theme-colored button. */
@Composable
fun EmbeddedLinkScope.Button(text: String, modifier: Modifier = Modifier)
{
    Text(
        text = text,
        modifier = modifier
            .fillMaxWidth()
            .padding(top = 8.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(MNTheme.colors.fill)
            .padding(vertical = 8.dp),
        color = MNTheme.colors.textOnButtonTheme,
        style = MNTheme.typography.labelLargeBold.style,
        textAlign = TextAlign.Center,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
    )
}
