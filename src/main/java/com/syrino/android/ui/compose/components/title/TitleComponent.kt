/*
 * Draws a heading block whose colors depend on the model's color style, with three caller slots
 * laid out in a vertically centered row, optional content below it and a divider at the bottom.
 * The style is resolved first into a background, a content color and a divider color, which then
 * feed the Surface and the Divider. The preview helpers build such a title with an icon in the
 * start slot.
 */
package com.syrino.android.ui.compose.components.title

import androidx.annotation.RestrictTo
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.LocalContentColor
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.app.theme.StaticColors
import com.syrino.android.ui.compose.components.icon.IconComponent
import com.syrino.android.ui.compose.components.icon.IconModel

@Composable
fun TitleComponent(
    model: TitleModel,
    modifier: Modifier = Modifier,
    startContent: @Composable RowScope.() -> Unit = {},
    titleContent: @Composable RowScope.() -> Unit = {},
    endContent: @Composable RowScope.() -> Unit = {},
    contentPadding: PaddingValues = PaddingValues(0.dp),
    content: @Composable () -> Unit = {}
) {
    // Background, content and divider colors for each style
    val (backgroundColor, textColor, secondaryColor) =
        when (model.colorStyle) {
            ColorStyle.LIGHT -> listOf(
                StaticColors.white,
                StaticColors.grey1,
                StaticColors.grey6
            )
            ColorStyle.DARK -> listOf(
                StaticColors.grey2,
                StaticColors.white,
                StaticColors.grey2
            )
            // Colors come from the active theme here, so this style follows theme changes, unlike
            // the fixed light and dark styles.
            ColorStyle.SEMANTIC -> MNTheme.colors.run {
                listOf(
                    surface,
                    primaryTextColor,
                    border
                )
            }
            // The text color is inherited from whatever content color the caller's composition
            // already provides.
            ColorStyle.TRANSPARENT -> listOf(
                StaticColors.blackAlpha0,
                LocalContentColor.current,
                StaticColors.blackAlpha0
            )
        }

    Surface(
        color = backgroundColor,
        contentColor = textColor,
        modifier = modifier.semantics { heading() }
    ) {
        Column {
            // Padding applies only to this row, so the extra content and the divider are not inset
            // by it.
            Row(
                modifier = Modifier.padding(contentPadding),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Slots are emitted in this order, so start content comes before the title and the
                // title before the end content.
                startContent()
                titleContent()
                endContent()
            }
            content()
            Divider(color = secondaryColor)
        }
    }
}

@RestrictTo(RestrictTo.Scope.TESTS)
@Composable
fun TitleWithBackArrowForPreview(
    showBackArrow: Boolean = false,
    style: ColorStyle = ColorStyle.SEMANTIC,
) {
    // Only the start slot is filled, so the title slot stays empty whatever the flag says.
    TitleComponent(
        model = TitleModel(
            showBackArrow,
            style,
        ),
        startContent = { IconForPreview(icon = android.R.drawable.ic_media_previous) },
    )
}


@Composable
fun IconForPreview(
    icon: Int,
) {
    IconComponent(
        model = IconModel(iconRes = icon, contentDescription = MNString.EMPTY),
        modifier = Modifier.padding(all = 8.dp)
    )
}
