/*
 * Builds the brush for loading-placeholder shimmer. When enabled, it picks a three-color palette
 * by theme darkness and animates a diagonal linear gradient. When disabled, it returns a fully
 * transparent gradient, so callers can keep the same background call.
 */
package com.syrino.android.ui.compose

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

import com.syrino.android.app.theme.MNTheme
import com.syrino.android.app.theme.StaticColors

@Composable
fun shimmerBrush(enabled: Boolean = true): Brush {
    return if (enabled) {
        val colors = buildList {
            // The middle color differs from the two matching outer colors, which gives the band
            // that sweeps across.
            if (MNTheme.colors.isDarkMode) {
                add(StaticColors.grey3)
                add(StaticColors.grey4)
                add(StaticColors.grey3)
            } else {
                add(StaticColors.grey6)
                add(StaticColors.grey7)
                add(StaticColors.grey6)
            }
        }

        // Moves the gradient's end point diagonally away from the origin, over and over
        val transition = rememberInfiniteTransition(label = "Shimmer transition")
        // Over 1500 ms the value runs from 0 to 1000 and then jumps back to 0. Halfway through,
        // the end point sits at (500, 500), so the gradient stretches further on each cycle.
        val translateAnim by transition.animateFloat(
            initialValue = 0f,
            targetValue = 1000f,
            animationSpec = infiniteRepeatable(
                tween(durationMillis = 1500),
                repeatMode = RepeatMode.Restart
            ),
            label = "Shimmer Effect"
        )

        Brush.linearGradient(
            colors,
            start = Offset.Zero,
            end = Offset(x = translateAnim, y = translateAnim)
        )
    } else {
        Brush.linearGradient(listOf(Color.Transparent, Color.Transparent), Offset.Zero, Offset.Zero)
    }
}
