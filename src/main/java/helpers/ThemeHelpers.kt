/*
 * Composable helpers that read spacing and text colour from the MNTheme the caller passes.
 */
package helpers

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composable
import com.syrino.android.app.theme.MNTheme

object ThemeHelpers {
    // Items spaced by the theme's standard spacing.
    @Composable
    fun spacingArrangement(theme: MNTheme, arrangement: Arrangement): Arrangement.HorizontalOrVertical =
        arrangement.spacedBy(theme.spaces.spacing100)

    /**
     * Reads the given theme, not the LocalMNColors composition local.
     */
    @Composable
    fun primaryTextColor(theme: MNTheme) = theme.colors.textPrimary
}
