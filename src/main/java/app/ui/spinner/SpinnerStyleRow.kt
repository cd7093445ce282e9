/*
 * Draws one preview cell: a row on the fill colour the given style is meant for, holding a spinner
 * of every SpinnerSize in that style. The FlowRowScope is passed in so the row can take weight 1
 * in the caller's flow row. Colours come from whichever MNTheme encloses the call.
 */
package app.ui.spinner

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.spinner.SpinnerComponent
import com.syrino.android.ui.compose.components.spinner.SpinnerSize
import com.syrino.android.ui.compose.components.spinner.SpinnerStyle

@Composable
fun SpinnerStyleRow(style: SpinnerStyle, scope: FlowRowScope) {
    // Background that the spinner style is meant to be drawn on
    val fillColor = when (style) {
        // The when has one case per SpinnerStyle and no else, so a new style will not compile
        // until a fill colour is chosen here.
        SpinnerStyle.DEFAULT -> MNTheme.colors.fill
        SpinnerStyle.INVERTED -> MNTheme.colors.fillInverted
        SpinnerStyle.ON_WARNING -> MNTheme.colors.fillWarning
        SpinnerStyle.ON_CAUTION -> MNTheme.colors.fillCaution
        SpinnerStyle.ON_IMAGE -> MNTheme.colors.fillOnImageEmphasis
        SpinnerStyle.ON_BUTTON_THEME -> MNTheme.colors.fillButtonTheme
    }
    Row(
        modifier = with(scope) { Modifier.weight(1f) }
            .background(fillColor)
            .padding(MNTheme.spaces.spacing100),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        // Sizes appear in entries order and are centred horizontally within the cell.
        SpinnerSize.entries.forEach { size ->
            SpinnerComponent(
                size = size,
                style = style
            )
        }
    }
}
