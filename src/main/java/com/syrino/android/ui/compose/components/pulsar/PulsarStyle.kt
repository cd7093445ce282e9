package com.syrino.android.ui.compose.components.pulsar

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.syrino.android.app.theme.MNTheme

/**
 * Look of a pulsar: the size of its solid center, the color of the center and of the rings that
 * spread from it (to four times the center's radius).
 */
open class PulsarStyle(
    val pulsarStartRadius: Dp,
    val solidCircleColor: Color,
    val pulseRingColor: Color,
)
{
    /** The color the pulse circles are drawn in. */
    val pulsarColor: Color get() = pulseRingColor

    companion object
    {
        /** The pulsar that points at a free spot to claim, in the theme's button color. */
        @Composable
        fun forClaimFreeSpot(): PulsarStyle = PulsarStyle(
            pulsarStartRadius = 6.dp,
            solidCircleColor = MNTheme.colors.fillButtonTheme,
            pulseRingColor = MNTheme.colors.fillButtonTheme,
        )
    }
}

/**
 * The coach mark drawn over a chat control, in the given icon color.
 */
class ChatCoachMarkStyle(iconColor: Color) : PulsarStyle(
    pulsarStartRadius = 4.dp,
    solidCircleColor = iconColor,
    pulseRingColor = iconColor,
)
