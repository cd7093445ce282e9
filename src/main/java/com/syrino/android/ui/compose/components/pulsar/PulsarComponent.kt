/*
 * Draws a pulsing marker: a solid circle at the style's start radius, with rings that grow to four
 * times that radius while fading out, repeating forever. Pulsar asks pulsarBuilder for one ring
 * per pulse of the model's speed. Each ring runs two looping animations and returns their current
 * values as a PulsarState. Staggered start delays spread the rings across the cycle, and
 * recomposition on each animation frame redraws them on the canvas.
 */
package com.syrino.android.ui.compose.components.pulsar

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.toPx
import com.syrino.android.ui.compose.MNPreview
import com.syrino.android.ui.compose.util.toDp
import kotlinx.coroutines.delay

@Composable
fun Pulsar(
    style: PulsarStyle,
    modifier: Modifier = Modifier,
    model: PulsarModel = PulsarModel(),
) {
    // Rings grow from the start radius to four times it, and the box is sized to the largest
    // ring's diameter. For example, a 10dp start gives a 40dp end radius and an 80dp box.
    val largestRingRadius = style.pulsarStartRadius * 4
    val largestRingSize = largestRingRadius * 2

    // Ring idx starts idx * delay ms late. With 3 pulses and a 500ms delay, rings start at 0, 500
    // and 1000ms.
    val pulsars = (0 until model.speed.pulsesPerCycle).map { idx ->
        pulsarBuilder(
            endRadius = largestRingRadius,
            startRadius = style.pulsarStartRadius,
            durationMS = model.speed.duration,
            startWithDelayMS = idx * model.speed.delay
        )
    }

    Box(
        modifier = modifier.size(largestRingSize),
        contentAlignment = Alignment.Center
    ) {
        Canvas(Modifier) {
            pulsars.forEach { state ->
                drawCircle(
                    color = style.pulseRingColor,
                    radius = state.currentRadius.toPx(),
                    alpha = state.alpha
                )
            }
        }

        // Drawn after the rings so the solid circle stays on top of them.
        Canvas(Modifier) {
            drawCircle(
                color = style.solidCircleColor,
                radius = style.pulsarStartRadius.toPx()
            )
        }
    }
}

@Composable
fun pulsarBuilder(
    endRadius: Dp,
    startRadius: Dp,
    durationMS: Int,
    startWithDelayMS: Long = 0L
): PulsarState {
    val startRadiusPx = startRadius.toPx()
    val endRadiusPx = endRadius.toPx()
    // The radius animates in pixels. remember keeps each Animatable across recompositions so its
    // running loop isn't restarted.
    val radius = remember { Animatable(initialValue = startRadiusPx) }
    val alpha = remember { Animatable(initialValue = 1f) }

    LaunchedEffect(radius) {
        delay(startWithDelayMS)
        radius.animateTo(
            targetValue = endRadiusPx,
            animationSpec = infiniteRepeatable(
                animation = tween(
                    durationMillis = durationMS,
                    easing = FastOutSlowInEasing,
                ),
                repeatMode = RepeatMode.Restart,
            ),
        )
    }

    // Same duration and easing as the radius, so a ring fades to zero exactly as it reaches full
    // size, then both restart together.
    LaunchedEffect(alpha) {
        delay(startWithDelayMS)
        alpha.animateTo(
            targetValue = 0f,
            animationSpec = infiniteRepeatable(
                animation = tween(
                    durationMillis = durationMS,
                    easing = FastOutSlowInEasing,
                ),
                repeatMode = RepeatMode.Restart,
            ),
        )
    }

    // Reading .value here ties the caller's recomposition to every animation frame, which keeps
    // the canvas redrawing.
    return PulsarState(
        currentRadius = radius.value.toDp(),
        alpha = alpha.value
    )
}

@MNPreview
@Composable
fun PulsarPreview() {
    MNTheme {
        Pulsar(style = PulsarStyle.forClaimFreeSpot())
    }
}
