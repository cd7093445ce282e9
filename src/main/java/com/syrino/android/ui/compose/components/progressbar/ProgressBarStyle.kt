package com.syrino.android.ui.compose.components.progressbar

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import com.syrino.android.app.theme.MNTheme

/**
 * Colors and end caps of a progress bar.
 */
interface ProgressBarStyle
{
    val strokeCap: StrokeCap

    @Composable
    fun computeProgressColor(): Color

    @Composable
    fun computeBackgroundColor(): Color
}

/** The theme's button color over the secondary fill, with round ends. */
object DefaultStyle : ProgressBarStyle
{
    override val strokeCap: StrokeCap = StrokeCap.Round

    @Composable
    override fun computeProgressColor(): Color = MNTheme.colors.fillButtonTheme

    @Composable
    override fun computeBackgroundColor(): Color = MNTheme.colors.fillSecondary
}
