/*
 * Adds the theme's subtle fill-button colour as a background to a given modifier, and is called
 * like a function.
 */
package app.compose.ui

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.syrino.android.app.theme.MNTheme

object StreakBackgroundModifier {
    @Composable operator fun invoke(mod: Modifier) = mod.background(MNTheme.colors.fillButtonThemeSubtle)
}
