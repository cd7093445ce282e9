package com.syrino.android.ui.compose.components.collapsingtoolbar

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.unit.Constraints

/** Receiver of a CollapsingToolbarLayout's body: a BoxScope. */
@Stable
interface CollapsingToolbarLayoutScope : BoxScope

private class CollapsingToolbarLayoutScopeImpl(boxScope: BoxScope) : CollapsingToolbarLayoutScope, BoxScope by boxScope

/**
 * A collapsing [toolbar] above a [body]: scrolling inside the body collapses and expands the
 * toolbar as [scrollStrategy] says, and the body takes the height the toolbar leaves.
 * [modifier] applies to the whole layout, [toolbarModifier] to the toolbar.
 */
@Composable
fun CollapsingToolbarLayout(
    state: CollapsingToolbarLayoutState,
    scrollStrategy: ScrollStrategy,
    toolbar: @Composable CollapsingToolbarScope.() -> Unit,
    body: @Composable CollapsingToolbarLayoutScope.() -> Unit,
    modifier: Modifier = Modifier,
    toolbarModifier: Modifier = Modifier,
) {
    val connection = remember(scrollStrategy, state) { scrollStrategy.createConnection(state.toolbarState) }
    Layout(
        content = {
            Box {
                CollapsingToolbarLayoutScopeImpl(this).body()
            }
            CollapsingToolbar(
                modifier = toolbarModifier,
                clipToBounds = true,
                collapsingToolbarState = state.toolbarState,
                content = toolbar,
            )
        },
        modifier = modifier.nestedScroll(connection),
    ) { measurables, constraints ->
        val looseConstraints = constraints.copy(minWidth = 0, minHeight = 0)
        val toolbarPlaceable = measurables[1].measure(looseConstraints.copy(maxHeight = Constraints.Infinity))
        val toolbarHeight = toolbarPlaceable.height
        val bodyMaxHeight = if (constraints.hasBoundedHeight) (constraints.maxHeight - toolbarHeight).coerceAtLeast(0)
            else Constraints.Infinity
        val bodyPlaceable = measurables[0].measure(looseConstraints.copy(maxHeight = bodyMaxHeight))
        val width = maxOf(toolbarPlaceable.width, bodyPlaceable.width).coerceIn(constraints.minWidth, constraints.maxWidth)
        val height = if (constraints.hasBoundedHeight) constraints.maxHeight
            else toolbarHeight + bodyPlaceable.height
        layout(width, height) {
            bodyPlaceable.placeRelative(0, toolbarHeight)
            // Placed last, so the toolbar draws over the body.
            toolbarPlaceable.placeRelative(0, 0)
        }
    }
}
