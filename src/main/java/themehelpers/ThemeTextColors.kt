package themehelpers

import androidx.compose.runtime.Composable
import com.syrino.android.app.theme.MNTheme

// Text colours of the current theme, read from MNTheme.colors each composition.

@Composable
fun MNTheme.primaryTextColor() = colors.textPrimary

@Composable
fun MNTheme.secondaryTextColor() = colors.textSecondary
