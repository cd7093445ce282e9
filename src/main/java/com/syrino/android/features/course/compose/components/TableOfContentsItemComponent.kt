/*
 * Draws one course outline row in Compose from a TableOfContentsItemModel, which holds all of its
 * state. The entry point chooses a list row or a grid card from isGridView and a corner shape from
 * roundedBorders. Both layouts share the title, status icon and expand arrow, and differ in where
 * the thumbnail sits, in background and in padding. A locked row is dimmed to LockedAlpha and
 * ignores taps. The expand arrow appears only when the model carries an expand handler.
 */
package com.syrino.android.features.course.compose.components

import com.syrino.android.extensions.get
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.course.compose.models.TableOfContentsItemModel
import com.syrino.android.features.course.constants.TableOfContentItemRoundedBorders
import com.syrino.android.features.course.constants.TableOfContentItemType

/**
 * Fixes only the height of list thumbnails; aspectRatio(16f / 9f) then sets the width, so 48dp
 * tall gives about 85.3dp wide.
 */
val ListThumbnailHeight = 48.dp
private val CornerRadius = 8.dp
private val IndentWidth = 16.dp
private val StatusIconSize = 24.dp
/**
 * Applied to the whole locked row, and again by StatusIcon when it is not enabled.
 */
private const val LockedAlpha = 0.5f

/**
 * One row of a course's table of contents: a list row (indented by its level, with optional
 * thumbnail) or a grid card, with its status icon and, for sections, the expand arrow.
 */
@Composable
fun TableOfContentsItemComponent(
    model: TableOfContentsItemModel,
    modifier: Modifier = Modifier,
) {
    val shape = shapeFor(model.roundedBorders)
    if (model.isGridView) {
        GridViewItemLayout(model, shape, modifier)
    } else {
        ListItemLayout(model, shape, modifier)
    }
}

/**
 * The when covers all four enum values without an else, so adding a value to
 * TableOfContentItemRoundedBorders needs a new branch here before the code compiles.
 */
private fun shapeFor(borders: TableOfContentItemRoundedBorders): Shape = when (borders) {
    TableOfContentItemRoundedBorders.NONE -> RoundedCornerShape(0.dp)
    TableOfContentItemRoundedBorders.TOP -> RoundedCornerShape(topStart = CornerRadius, topEnd = CornerRadius)
    TableOfContentItemRoundedBorders.BOTTOM -> RoundedCornerShape(bottomStart = CornerRadius, bottomEnd = CornerRadius)
    TableOfContentItemRoundedBorders.BOTH -> RoundedCornerShape(CornerRadius)
}

@Composable
fun ListItemLayout(model: TableOfContentsItemModel, shape: Shape, modifier: Modifier = Modifier) {
    // clip comes before background so the fill follows the rounded corners. clickable comes before
    // padding so the padding also takes taps. The background sits earlier in the chain than alpha,
    // so it keeps full opacity while the content inside is dimmed.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(shape)
            .background(model.cardBackgroundColor)
            .clickable(enabled = !model.isLocked, onClick = model.onItemClick)
            .padding(MNTheme.spaces.spacing100)
            .alpha(if (model.isLocked) LockedAlpha else 1f),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing100),
    ) {
        // The indent grows with the level: level 2 gives a 32dp spacer. Level 0 or below adds
        // none. spacedBy puts another spacing100 after the spacer.
        if (model.indentLevel > 0) {
            Box(Modifier.width(IndentWidth * model.indentLevel))
        }
        // A null or blank URL both mean no thumbnail, and then the row leaves no room for one.
        model.thumbnailUrl?.takeIf { it.isNotBlank() }?.let { url ->
            Thumbnail(url, model.isVideo, Modifier.height(ListThumbnailHeight).aspectRatio(16f / 9f))
        }
        // weight(1f) gives the title the width left over, which pushes the status and expand icons
        // to the end of the row.
        Title(model, Modifier.weight(1f))
        // Because the row is already at half alpha, a locked icon drawn with enabled false shows
        // at about 0.25 opacity overall.
        StatusIcon(model, !model.isLocked)
        ExpandIcon(model)
    }
}

@Composable
fun GridViewItemLayout(model: TableOfContentsItemModel, shape: Shape, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(shape)
            .background(MNTheme.colors.fill)
            .clickable(enabled = !model.isLocked, onClick = model.onItemClick)
            .alpha(if (model.isLocked) LockedAlpha else 1f),
    ) {
        // In the grid card the thumbnail spans the full width above the text without padding; only
        // the row below it is padded.
        model.thumbnailUrl?.takeIf { it.isNotBlank() }?.let { url ->
            Thumbnail(url, model.isVideo, Modifier.fillMaxWidth().aspectRatio(16f / 9f))
        }
        Row(
            modifier = Modifier.fillMaxWidth().padding(MNTheme.spaces.spacing100),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing100),
        ) {
            Title(model, Modifier.weight(1f))
            StatusIcon(model, !model.isLocked)
            ExpandIcon(model)
        }
    }
}

@Composable
private fun Thumbnail(url: String, isVideo: Boolean, modifier: Modifier) {
    // matchParentSize with Crop fills the 16:9 box, cutting the image rather than letterboxing it.
    // The play icon is centered over video thumbnails.
    Box(modifier = modifier.clip(RoundedCornerShape(CornerRadius)), contentAlignment = Alignment.Center) {
        AsyncImage(
            model = url,
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier.matchParentSize(),
        )
        if (isVideo) {
            Icon(Icons.Filled.PlayArrow, contentDescription = null, tint = MNTheme.colors.surface)
        }
    }
}

@Composable
private fun Title(model: TableOfContentsItemModel, modifier: Modifier) {
    val context = LocalContext.current
    Column(modifier = modifier) {
        // Sections use the heading style and other kinds use body text. The current item takes the
        // theme's button color.
        Text(
            text = model.title.get(context),
            style = if (model.itemType == TableOfContentItemType.SECTION) MNTheme.typography.heading5.style else MNTheme.typography.body.style,
            color = if (model.isCurrent) MNTheme.colors.theme.buttonColor.get() else MNTheme.colors.textPrimary,
            maxLines = model.textMaxLines,
            overflow = TextOverflow.Ellipsis,
        )
        // The second line appears only when the model has preview text.
        model.previewButtonText?.let {
            Text(
                text = it.get(context),
                style = MNTheme.typography.labelSmall.style,
                color = MNTheme.colors.textSecondary,
            )
        }
    }
}

/** The item's status: a lock when locked, else the status drawable it carries, if any. */
@Composable
fun StatusIcon(model: TableOfContentsItemModel, enabled: Boolean = true) {
    val iconModifier = Modifier.size(StatusIconSize).alpha(if (enabled) 1f else LockedAlpha)
    // The lock takes priority over the status drawable. If neither applies, nothing is drawn and
    // no space is kept.
    when {
        model.isLocked -> Icon(Icons.Filled.Lock, contentDescription = null, tint = MNTheme.colors.iconMuted, modifier = iconModifier)
        model.statusIcon != null -> Image(painterResource(model.statusIcon), contentDescription = null, modifier = iconModifier)
    }
}

@Composable
private fun ExpandIcon(model: TableOfContentsItemModel) {
    // Returning early means rows without a handler get no button at all. The arrow points up while
    // the section is expanded.
    val onExpandClick = model.onExpandClick ?: return
    IconButton(onClick = onExpandClick) {
        Icon(
            if (model.isExpanded) Icons.Filled.KeyboardArrowUp else Icons.Filled.KeyboardArrowDown,
            contentDescription = null,
            tint = MNTheme.colors.icon,
        )
    }
}
