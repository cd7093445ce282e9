package com.syrino.android.ui.compose.components.chip

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.spinner.SpinnerStyle

/**
 * Colors of a chip: its fill, its label, its icons, and the spinner shown while it is busy. The
 * colors are composable so they follow the current theme (light or dark).
 */
@Immutable
class ChipStyle(
    val backgroundColor: @Composable () -> Color,
    val textColor: @Composable () -> Color,
    val iconColor: @Composable () -> Color,
    val spinnerStyle: SpinnerStyle = SpinnerStyle.DEFAULT,
) {
    companion object
    {
        /** The secondary fill with secondary text, for chips on the page background. */
        @JvmField
        val Default = ChipStyle(
            backgroundColor = { MNTheme.colors.fillSecondary },
            textColor = { MNTheme.colors.textSecondary },
            iconColor = { MNTheme.colors.icon },
        )

        /** A dark translucent fill with light text and icons, for chips laid over an image. */
        @JvmField
        val OnImage = ChipStyle(
            backgroundColor = { MNTheme.colors.fillOnImageEmphasis },
            textColor = { MNTheme.colors.iconOnImage },
            iconColor = { MNTheme.colors.iconOnImage },
        )
    }
}
