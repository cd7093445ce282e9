/*
 * Exposes the current theme's colours, typography, spacing, radii, shapes, elevation and network
 * ThemeData to composables. Each getter reads the nearest provided composition local, or that
 * local's default. The getters are read-only composables, so they can only be called during
 * composition.
 */
package com.syrino.android.app.theme

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import com.syrino.android.data.json.ThemeData
import app.theme.ThemeState

/**
 * Access to the current theme's values inside composition (provided by the MNTheme composable).
 */
object MNTheme {
    val colors: MNColors
        @Composable @ReadOnlyComposable get() = LocalMNColors.current

    val typography: MNTypography
        @Composable @ReadOnlyComposable get() = LocalMNTypography.current

    val spaces: MNSpaces
        @Composable @ReadOnlyComposable get() = LocalMNSpaces.current

    /** Older name of [spaces]. */
    val dimensions: MNSpaces
        /**
         * dimensions and spaces read the same local, so both always return the same MNSpaces.
         */
        @Composable @ReadOnlyComposable get() = LocalMNSpaces.current

    val radii: MNRadii
        @Composable @ReadOnlyComposable get() = LocalMNRadii.current

    val shapes: MNShapes
        @Composable @ReadOnlyComposable get() = LocalMNShapes.current

    val elevation: MNElevation
        @Composable @ReadOnlyComposable get() = LocalMNElevation.current

    /**
     * Comes from the ThemeState in LocalThemeState, not from colors.theme, the ThemeData the
     * colour set was built from.
     */
    val themeData: ThemeData
        @Composable @ReadOnlyComposable get() = themeState.themeData

    private val themeState: ThemeState
        @Composable @ReadOnlyComposable get() = LocalThemeState.current

    /**
     * A shortcut for colors.textPrimary; it follows the provided colour set, so it is white in
     * dark mode.
     */
    val primaryTextColor: Color
        @Composable @ReadOnlyComposable get() = colors.textPrimary

    val secondaryTextColor: Color
        @Composable @ReadOnlyComposable get() = colors.textSecondary

    /** Horizontal arrangement with the theme's base spacing between items. */
    @Composable
    @ReadOnlyComposable
    fun spacingArrangement(arrangement: Arrangement): Arrangement.HorizontalOrVertical =
        arrangement.spacedBy(spaces.spacing100)
}
