package com.syrino.android.ui.compose.components.spinner

import androidx.compose.foundation.layout.requiredSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.StrokeCap

/**
 * A circular progress indicator used to indicate something is loading.
 *
 * This comes from the material library [CircularProgressIndicator] and then we apply styles / colors
 * & restrict the size of the spinner
 *
 * @param size The size of the spinner
 * @param modifier Compose modifier
 * @param style A [SpinnerStyle]
 */
@Composable
fun SpinnerComponent(
    size: SpinnerSize,
    modifier: Modifier = Modifier,
    style: SpinnerStyle = SpinnerStyle.DEFAULT,
)
{
    val circleColor = style.color()
    // The track reuses the style colour at 15% alpha, so the unfilled ring always matches the
    // spinner's hue.
    val trackColor = style.color().copy(alpha = 0.15f)

    // requiredSize ignores incoming parent constraints, so the spinner keeps its chosen size even
    // inside a smaller container.
    CircularProgressIndicator(
        modifier = modifier.requiredSize(size.size),
        color = circleColor,
        backgroundColor = trackColor,
        strokeCap = StrokeCap.Round
    )
}
