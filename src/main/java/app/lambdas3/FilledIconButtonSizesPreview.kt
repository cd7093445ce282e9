/*
 * Lays out one row per FilledIconButtonSize on the theme's surface color, so that each icon button
 * size can be compared with a text button of the matching size. Each row starts with a secondary
 * SimpleButtonComponent whose size is mapped from the icon button size. A small gap follows, then
 * four FilledIconButtonComponents built from the same model. Two of them get no source argument,
 * one gets hoverInteractionSource and one gets pressInteractionSource. No state is kept, and every
 * onClick does nothing.
 */
package app.lambdas3

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syrino.android.R
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.toMNString
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonModel
import com.syrino.android.ui.compose.components.button.SimpleButtonSize
import com.syrino.android.ui.compose.components.button.SimpleSecondaryButtonStyle
import com.syrino.android.ui.compose.components.iconbutton.FilledIconButtonComponent
import com.syrino.android.ui.compose.components.iconbutton.FilledIconButtonModel
import com.syrino.android.ui.compose.components.iconbutton.FilledIconButtonSize
import com.syrino.android.ui.compose.components.iconbutton.hoverInteractionSource
import com.syrino.android.ui.compose.components.iconbutton.pressInteractionSource

@Composable
private fun FilledIconButtonSizesPreview() {
    Column(
        modifier = Modifier.background(MNTheme.colors.surface),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Entries are iterated in declaration order, so the rows appear top to bottom in the order
        // the sizes are declared in the enum.
        FilledIconButtonSize.entries.forEach { size ->
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // This when is used as an expression, so it must cover every FilledIconButtonSize
                // entry; adding a size to that enum stops compilation here until the size is
                // mapped.
                val simpleButtonSize = when (size) {
                    FilledIconButtonSize.Tiny -> SimpleButtonSize.Tiny
                    FilledIconButtonSize.Small -> SimpleButtonSize.Small
                    FilledIconButtonSize.Medium -> SimpleButtonSize.Medium
                    FilledIconButtonSize.Large -> SimpleButtonSize.Large
                }
                // The reference button has fixed label text and secondary styling at the mapped
                // size, so the Medium row shows a SimpleButtonSize.Medium button beside the Medium
                // icon buttons.
                SimpleButtonComponent(
                    model = SimpleButtonModel("Example"),
                    style = SimpleSecondaryButtonStyle(size = simpleButtonSize),
                )
                // The 2 dp gap sits only between the reference button and the first icon button;
                // the icon buttons touch each other because Arrangement.Start adds no spacing.
                Spacer(Modifier.width(2.dp))
                FilledIconButtonComponent(
                    model = FilledIconButtonModel(
                        iconRes = R.drawable.ic_security,
                        contentDescription = "".toMNString(),
                        size = size,
                        onClick = {},
                    ),
                )
                FilledIconButtonComponent(
                    model = FilledIconButtonModel(
                        iconRes = R.drawable.ic_security,
                        contentDescription = "".toMNString(),
                        size = size,
                        onClick = {},
                    ),
                )
                // This button uses the same model as the ones before it, and only the source
                // argument differs, so any change in look comes from the interaction state that
                // hoverInteractionSource reports.
                FilledIconButtonComponent(
                    model = FilledIconButtonModel(
                        iconRes = R.drawable.ic_security,
                        contentDescription = "".toMNString(),
                        size = size,
                        onClick = {},
                    ),
                    source = hoverInteractionSource,
                )
                // The last button in each row does the same with pressInteractionSource.
                FilledIconButtonComponent(
                    model = FilledIconButtonModel(
                        iconRes = R.drawable.ic_security,
                        contentDescription = "".toMNString(),
                        size = size,
                        onClick = {},
                    ),
                    source = pressInteractionSource,
                )
            }
        }
    }
}
