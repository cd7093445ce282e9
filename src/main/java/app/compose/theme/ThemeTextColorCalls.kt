package app.compose.theme

import androidx.compose.runtime.Composable
import com.syrino.android.app.theme.MNTheme

// Source-form calls of the colour helpers in UtilityFunctions.kt, which take the composer by hand.
@Composable
fun primaryTextColor(theme: MNTheme) = theme.colors.textPrimary

@Composable
fun secondaryTextColor(theme: MNTheme) = theme.colors.textSecondary
