package themecolors

import androidx.compose.runtime.Composable
import com.syrino.android.app.theme.MNTheme

// Text colours of the current theme, read from MNTheme.colors each composition.

val MNTheme.primaryTextColor
    @Composable get() = colors.textPrimary

val MNTheme.secondaryTextColor
    @Composable get() = colors.textSecondary
