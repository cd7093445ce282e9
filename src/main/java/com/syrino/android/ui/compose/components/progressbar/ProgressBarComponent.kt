/*
 * Draws a linear progress bar of fixed height, with colours and stroke cap taken from the style,
 * and picks the indeterminate or the determinate indicator by the model's flag.
 */
package com.syrino.android.ui.compose.components.progressbar

import androidx.compose.foundation.layout.height
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun ProgressBarComponent(
    model: ProgressBarModel,
    modifier: Modifier = Modifier,
    style: ProgressBarStyle = DefaultStyle
) {
    // The height is appended to the caller's modifier, so both branches get the same sizing.
    val mod = modifier
        .then(Modifier.height(ProgressBarHeight))

    when (model.isIndeterminate) {
        true -> {
            LinearProgressIndicator(
                modifier = mod,
                color = style.computeProgressColor(),
                backgroundColor = style.computeBackgroundColor(),
                strokeCap = style.strokeCap
            )
        }
        false -> {
            LinearProgressIndicator(
                progress = model.progress,
                modifier = mod,
                color = style.computeProgressColor(),
                backgroundColor = style.computeBackgroundColor(),
                strokeCap = style.strokeCap
            )
        }
    }
}

private val ProgressBarHeight: Dp = 16.dp
