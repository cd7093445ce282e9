/*
 * Renders one animated points value as heading text. The string is parsed back to an integer only
 * to pick its color: primary for zero or more, warning below zero.
 */
package app.gamification.compose

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.toMNString
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

/**
 * Animated points value; negative values are shown in the warning color.
 */
@Composable
fun AnimatedContentScope.PointsCountTransition(rawPointsBalance: String) {
    // Text that is not an integer makes `toInt` throw `NumberFormatException`. The value built in
    // `PointsAvailableContent` is an Int turned into text, so it parses back.
    val deltaSign = rawPointsBalance.toInt()
    TextComponent(
        textModel = TextModel(
            text = rawPointsBalance.toMNString(),
            color = if (deltaSign >= 0) MNTheme.colors.textPrimary else MNTheme.colors.textWarning
        ),
        textStyle = MNTheme.typography.heading5
    )
}
