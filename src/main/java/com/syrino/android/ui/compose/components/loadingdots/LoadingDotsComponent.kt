/*
 * Draws a rounded, colored pill holding three dots that rise and fade in a staggered wave. Each
 * dot has its own infinite transition that animates an offset from 0 to -10, and that one value
 * drives both the dot's vertical shift and its alpha.
 */
package com.syrino.android.ui.compose.components.loadingdots

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.StartOffset
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.translate

@Composable
fun LoadingDotsComponent(
    model: LoadingDotsModel,
    modifier: Modifier = Modifier,
) {
    val loadingDotsStyle = model.style
    val sizeDimensions = model.size
    val dotColor = loadingDotsStyle.dotColor()
    // Three separate transitions, one per dot. List builds them in the same order on every
    // composition, so each dot keeps its own remembered state.
    val infiniteTransition = List(3) { rememberInfiniteTransition() }
    // Each cycle waits 500 ms, then moves linearly for 500 ms, then reverses. Start offsets of 0,
    // 500 and 1000 ms stagger the three dots.
    val deltaPulsingAlphas = infiniteTransition.mapIndexed { index, transition ->
        transition.animateFloat(
            initialValue = 0f,
            targetValue = -10f,
            animationSpec = infiniteRepeatable(
                animation = tween(
                    durationMillis = 500,
                    delayMillis = 500,
                    easing = LinearEasing
                ),
                repeatMode = RepeatMode.Reverse,
                initialStartOffset = StartOffset(index * 500)
            )
        )
    }
    Row(
        modifier = modifier
            .size(sizeDimensions.width, sizeDimensions.height)
            .background(
                color = loadingDotsStyle.backgroundColor(),
                shape = sizeDimensions.cornerRadius()
            ),
        horizontalArrangement = Arrangement.spacedBy(
            space = sizeDimensions.dotSpacing(),
            alignment = Alignment.CenterHorizontally
        ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Alpha is 1 at offset 0 and falls linearly as the dot rises: at -5 it is 1 - 0.5 = 0.5.
        // From there up to -10 the coercion holds it at 0.5.
        deltaPulsingAlphas.forEach { deltaPulsingAlpha ->
            val alpha = (
                1f - deltaPulsingAlpha.value /
                    -10f
                ).coerceAtLeast(minimumValue = 0.5f)
            val pulsingCircleDrawer: DrawScope.() -> Unit =
                remember(key1 = dotColor, key2 = alpha, key3 = deltaPulsingAlpha) {
                    {
                        // A negative top shifts the circle up by as much as 10 pixels. With no
                        // radius given, drawCircle centers the circle and sizes it to the canvas's
                        // shorter side.
                        translate(top = deltaPulsingAlpha.value) {
                            drawCircle(color = dotColor, alpha = alpha)
                        }
                    }
                }
            Canvas(
                modifier = Modifier.size(size = sizeDimensions.dotRadius),
                onDraw = pulsingCircleDrawer
            )
        }
    }
}
