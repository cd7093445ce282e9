package com.syrino.android.features.events.components.datetile

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.syrino.android.app.theme.MNTextStyle
import com.syrino.android.app.theme.MNTheme

/**
 * Sizes of the date tile: its smallest side and the text styles of the month and day lines.
 */
enum class DateTileSize(
    val minSize: Dp,
    val monthStyle: @Composable () -> MNTextStyle,
    val dayStyle: @Composable () -> MNTextStyle,
) {
    Small(
        32.dp,
        { MNTheme.typography.labelSmallBold },
        { MNTheme.typography.labelLarge },
    ),
    Default(
        48.dp,
        { MNTheme.typography.labelMediumBold },
        { MNTheme.typography.heading4 },
    ),
    Large(
        64.dp,
        { MNTheme.typography.labelMediumBold },
        { MNTheme.typography.heading4 },
    );
}
