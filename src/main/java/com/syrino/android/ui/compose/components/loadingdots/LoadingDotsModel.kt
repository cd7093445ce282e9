/*
 * Describes the typing indicator's look. The style takes its dot and pill colors from the theme at
 * composition time, and the size fixes the pill's width and height and the dot radius. Dots sit
 * one dot radius apart.
 */
package com.syrino.android.ui.compose.components.loadingdots

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.syrino.android.app.theme.MNTheme

/**
 * Three pulsing dots (a "typing" indicator): their colors and the size of the pill they sit in.
 */
@Immutable
data class LoadingDotsModel(
    val style: LoadingDotsStyle = LoadingDotsStyle.DEFAULT,
    val size: LoadingDotsSize = LoadingDotsSize.MEDIUM,
)

enum class LoadingDotsStyle
{
    DEFAULT;

    @Composable
    fun dotColor(): Color = MNTheme.colors.iconMuted

    @Composable
    fun backgroundColor(): Color = MNTheme.colors.fillSecondary
}

enum class LoadingDotsSize(val width: Dp, val height: Dp, val dotRadius: Dp)
{
    SMALL(32.dp, 16.dp, 4.dp),
    MEDIUM(48.dp, 24.dp, 6.dp);

    /**
     * Half the height gives fully round ends: MEDIUM is 24dp tall and gets a 12dp corner radius.
     */
    fun cornerRadius(): Shape = RoundedCornerShape(height / 2)

    fun dotSpacing(): Dp = dotRadius
}
