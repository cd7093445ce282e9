package com.syrino.android.features.events.components.datetile

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.syrino.android.app.theme.MNTheme

/**
 * Colours of the date tile. A style has a background or a border (the other is null) and a text
 * colour to go with it.
 */
enum class DateTileStyle(
    val backgroundColor: (@Composable () -> Color)?,
    val borderColor: (@Composable () -> Color)?,
    val textColor: @Composable () -> Color,
) {
    /** Filled with the theme's button colour: the member is going. */
    Filled(
        { MNTheme.colors.fillButtonTheme },
        null,
        { MNTheme.colors.textOnButtonTheme },
    ),

    /** Outlined in the theme's button colour: the member may go. */
    Outlined(
        null,
        { MNTheme.colors.fillButtonTheme },
        { MNTheme.colors.textPrimary },
    ),

    /** Plain secondary fill: no answer, or not going. */
    Secondary(
        { MNTheme.colors.fillSecondary },
        null,
        { MNTheme.colors.textPrimary },
    );
}
