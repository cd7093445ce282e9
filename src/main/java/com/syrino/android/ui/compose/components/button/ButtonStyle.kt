package com.syrino.android.ui.compose.components.button

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.SemanticsPropertyKey
import com.syrino.android.ui.compose.components.spinner.SpinnerComponent
import com.syrino.android.ui.compose.components.spinner.SpinnerStyle

/**
 * What every button style provides: its size (minimum height, padding, text style, spinner size),
 * the spinner shown while busy, and its background and content colors.
 */
interface ButtonStyle
{
    val size: SimpleButtonSize
    val spinnerStyle: SpinnerStyle

    @Composable
    fun computeBackgroundColor(): Color

    @Composable
    fun computeContentColor(): Color
}

/** The colors a button actually draws, as hex strings, exposed to tests through [ButtonStyleKey]. */
data class ButtonStyleProps(
    val backgroundColor: String,
    val contentColor: String,
)

/** Semantics key holding a button's [ButtonStyleProps]. */
val ButtonStyleKey = SemanticsPropertyKey<ButtonStyleProps>("ButtonStyle")

/**
 * A button's body: the content in a row, hidden (but still measured, so the button keeps its width)
 * while [selected] marks the button busy, with the style's spinner drawn over it.
 */
@Composable
fun ButtonContentLayout(
    selected: Boolean,
    style: ButtonStyle,
    content: @Composable RowScope.() -> Unit,
) {
    Box(contentAlignment = Alignment.Center) {
        Row(
            modifier = Modifier.alpha(if (selected) 0f else 1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
            content = content,
        )
        if (selected)
        {
            SpinnerComponent(style.size.spinnerSize, Modifier.testTag("Button Spinner"), style.spinnerStyle)
        }
    }
}
