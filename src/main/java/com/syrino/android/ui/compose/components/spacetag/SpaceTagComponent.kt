/*
 * Renders a small pill naming the space that content belongs to. The model gives the name, an
 * optional avatar url and an optional name color. The style gives every measurement, with
 * SpaceTagStyleSmall as the default. The row is clipped, filled and padded, then holds the avatar,
 * a gap and one ellipsized line of the name.
 */
package com.syrino.android.ui.compose.components.spacetag

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.syrino.android.app.theme.MNTheme

/** The space a piece of content belongs to: its name and avatar, with the space's color. */
@Immutable
data class SpaceTagModel(
    val name: String,
    val avatarUrl: String? = null,
    val color: Color = Color.Unspecified,
)

/** Size of a space tag: avatar size, gaps and corner radius. */
interface SpaceTagStyle
{
    val avatarSize: Dp
    val horizontalPadding: Dp
    val verticalPadding: Dp
    // This gap goes between the avatar and the name, and is left out when there is no avatar.
    val spacing: Dp
    val cornerRadius: Dp
}

/** The compact tag shown under embedded links. */
class SpaceTagStyleSmall : SpaceTagStyle
{
    override val avatarSize: Dp = 16.dp
    override val horizontalPadding: Dp = 6.dp
    override val verticalPadding: Dp = 2.dp
    override val spacing: Dp = 4.dp
    override val cornerRadius: Dp = 4.dp
}

/** A pill with the space's avatar and name; nothing is drawn without a model. */
@Composable
fun SpaceTagComponent(
    model: SpaceTagModel?,
    style: SpaceTagStyle = SpaceTagStyleSmall(),
    modifier: Modifier = Modifier,
) {
    // A null model draws nothing, so callers can pass an absent space directly.
    if (model == null) return
    // The clip comes before the background so the fill takes the rounded shape. The padding comes
    // after both, so it lies inside the pill.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(style.cornerRadius))
            .background(MNTheme.colors.fillSecondary)
            .padding(horizontal = style.horizontalPadding, vertical = style.verticalPadding),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null, empty or whitespace-only url skips both the image and the gap after it, so the
        // name starts at the left padding.
        if (!model.avatarUrl.isNullOrBlank())
        {
            AsyncImage(
                model = model.avatarUrl,
                contentDescription = null,
                modifier = Modifier.size(style.avatarSize).clip(CircleShape),
            )
            Spacer(Modifier.width(style.spacing))
        }
        // Color.Unspecified falls back to the theme's secondary text color.
        Text(
            text = model.name,
            color = if (model.color != Color.Unspecified) model.color else MNTheme.colors.textSecondary,
            style = MNTheme.typography.labelSmall.style,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
