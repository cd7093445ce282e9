package app.compose.theme

import androidx.compose.runtime.Composable
import com.syrino.android.app.theme.MNTheme

// Body and heading text use the theme's primary text colour.
@Composable
fun MNTheme.bodyTextColor() = colors.textPrimary

@Composable
fun MNTheme.textColor() = colors.textPrimary
