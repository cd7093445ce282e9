/*
 * Draws one game center card body: a tinted icon at the left, a theme spacer, then a column with a
 * bold title line over a smaller secondary description line, padded by theme spacing and aligned
 * to the top-start.
 */
package app.gamification.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import app.compose.theme.primaryTextColor
import app.compose.theme.secondaryTextColor
import com.syrino.android.ui.compose.components.icon.IconComponent
import com.syrino.android.ui.compose.components.icon.IconModel
import com.syrino.android.ui.compose.components.spacer.HorizontalSpacer100
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

@Composable
fun GameCenterCardContent(
    drawable: Int,
    drawableTint: Color,
    name: MNString,
    description: MNString,
) {
    // Top alignment keeps the icon level with the title line instead of centering it against both
    // text lines.
    Row(
        modifier = Modifier.padding(
            horizontal = MNTheme.spaces.spacing200,
            vertical = MNTheme.spaces.spacing150,
        ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The icon is fixed at 24 dp whatever the drawable's own size, and the caller's tint is
        // applied to it.
        IconComponent(
            iconModel = IconModel(icon = drawable, tint = drawableTint, contentDescription = MNString.EMPTY),
            modifier = Modifier.size(24.dp),
        )
        HorizontalSpacer100()
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // Both text lines are limited to one line each, so a long name or description does not
            // make the card taller.
            TextComponent(
                textModel = TextModel(
                    text = name,
                    color = primaryTextColor(theme = MNTheme),
                    maxLines = 1,
                ),
                textStyle = MNTheme.typography.labelLargeBold,
            )
            // The secondary color and smaller label style set the description apart from the title
            // above it.
            TextComponent(
                textModel = TextModel(
                    text = description,
                    color = secondaryTextColor(theme = MNTheme),
                    maxLines = 1,
                ),
                textStyle = MNTheme.typography.labelMedium,
            )
        }
    }
}
