/*
 * Wraps ButtonRowComponent as a toggle. A tap calls onDeselect when selected is true and onSelect
 * otherwise. The selected flag is passed to the row and is also published in accessibility
 * semantics. The component keeps no selection state of its own, so the caller owns selected and
 * must flip it in its callbacks for the next tap to take the other branch.
 */
package com.syrino.android.app.component.button

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.constants.FontWeights
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

@Composable
fun SelectableButtonRowComponent(
    onSelect: () -> Unit,
    modifier: Modifier = Modifier,
    onDeselect: () -> Unit = {},
    selected: Boolean = false,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    verticalAlignment: Alignment.Vertical = Alignment.CenterVertically,
    shape: Shape = MNTheme.shapes.small,
    onInteraction: ((Interaction) -> Unit)? = null,
    content: @Composable RowScope.() -> Unit
) {
    // Keyed on selected and both callbacks so the lambda is rebuilt whenever any of them changes.
    // Without selected among the keys, the closure would keep a stale value and a tap would keep
    // calling the same callback.
    val onClick = remember(selected, onDeselect, onSelect) {
        {
            if (selected) onDeselect()
            else onSelect()
        }
    }

    ButtonRowComponent(
        onClick = onClick,
        modifier = modifier.semantics { this.selected = selected },
        shape = shape,
        selected = selected,
        horizontalArrangement = horizontalArrangement,
        verticalAlignment = verticalAlignment,
        onInteraction = onInteraction,
        content = content
    )
}

@Preview(showBackground = true, showSystemUi = true)
@Composable
fun SelectableButtonRowComponentPreview() {
    MNTheme {
    }
}

@Composable
fun DrawerTextComponentPreview() {
    // Renders a fixed warning-coloured heading3 sample at regular weight.
    TextComponent(
        TextModel(
            MNString.fromString("Hello, World!"),
            color = MNTheme.colors.textWarning
        ),
        MNTheme.typography.heading3.copyWithWeight(FontWeights.Regular)
    )
}
