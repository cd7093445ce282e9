/*
 * Composable function object that lays out a button's content and, when hidden is true, overlays a
 * spinner sized and styled from the button style.
 */
package button

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.testTag
import com.syrino.android.ui.compose.components.button.ButtonStyle
import com.syrino.android.ui.compose.components.spinner.SpinnerComponent

class ButtonContentLambda(
    val hidden: Boolean,
    val style: ButtonStyle,
    val content: @Composable RowScope.() -> Unit,
) : @Composable (RowScope) -> Unit {

    @Composable
    override fun invoke(row: RowScope) {
        Box(modifier = Modifier, contentAlignment = Alignment.Center) {
            // Zero alpha only stops drawing, so the row keeps its size and the button does not
            // shrink while loading; content runs in this Row's scope.
            Row(
                modifier = Modifier.alpha(if (hidden) 0f else 1f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
                content = content
            )
            // The spinner, drawn second in the centered Box, sits on top of the invisible row.
            if (hidden) {
                SpinnerComponent(style.size.spinnerSize, Modifier.testTag("Button Spinner"), style.spinnerStyle)
            }
        }
    }
}
