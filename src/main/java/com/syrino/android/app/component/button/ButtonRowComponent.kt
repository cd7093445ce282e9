/*
 * Draws a clickable row whose background switches to the style's pressed-or-selected color while
 * it is pressed or when it is marked selected. Press state comes from wrapping the interaction
 * source handed to clickable: the wrapper watches press events as they are collected, flips a
 * local flag and forwards each event to the optional callback.
 */
package com.syrino.android.app.component.button

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.Role
import com.syrino.android.app.theme.MNTheme
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach

@Composable
fun ButtonRowComponent(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    shape: Shape = MNTheme.shapes.small,
    selected: Boolean = false,
    style: ButtonRowStyle = ButtonRowStyle.Default,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    verticalAlignment: Alignment.Vertical = Alignment.CenterVertically,
    onInteraction: ((Interaction) -> Unit)? = null,
    content: @Composable RowScope.() -> Unit,
) {
    // Local press flag that is written by the interaction flow below; changing it recomposes the
    // row with the other background.
    var pressed by remember { mutableStateOf(false) }
    // With selected false, a Press makes the fill the pressed color, and a Release or Cancel
    // returns it to the default; with selected true, the fill stays the pressed color whatever the
    // press state.
    val selectedBackgroundColor = if (pressed || selected) {
        style.pressedOrSelectedBackgroundColor()
    } else {
        style.backgroundColor()
    }
    // The wrapper is remembered once, so it reads the callback through this state to always call
    // the latest lambda without being rebuilt.
    val currentOnInteraction by rememberUpdatedState(onInteraction)
    // Wraps a plain interaction source so that press state is tracked and interactions are forwarded
    val interaction = remember {
        // Created inside a key-less remember, so the same source and wrapper last for the
        // composable's lifetime and clickable keeps a stable instance.
        val source = MutableInteractionSource()
        object : MutableInteractionSource {
            // Side effects run only while a collector reads this flow, per collected event; other
            // interaction types leave pressed unchanged but are still forwarded.
            override val interactions: Flow<Interaction>
                get() = source.interactions.onEach { event ->
                    when (event) {
                        is PressInteraction.Press -> pressed = true
                        is PressInteraction.Release, is PressInteraction.Cancel -> pressed = false
                    }
                    currentOnInteraction?.invoke(event)
                }

            // Emits go to the inner source so they appear in the wrapped interactions flow.
            override suspend fun emit(interaction: Interaction) {
                source.emit(interaction)
            }

            override fun tryEmit(interaction: Interaction): Boolean = source.tryEmit(interaction)
        }
    }

    // The clip comes before background and clickable so that both the fill and the ripple stay
    // inside the shape. Selection semantics are left to the rows that are selectable
    // (SelectableButtonRowComponent).
    Row(
        modifier = modifier
            .clip(shape)
            .background(selectedBackgroundColor)
            .clickable(
                interactionSource = interaction,
                indication = ripple(color = MNTheme.colors.textPrimary),
                role = Role.Button,
                onClick = onClick
            ),
        horizontalArrangement = horizontalArrangement,
        verticalAlignment = verticalAlignment,
        content = content,
    )
}
