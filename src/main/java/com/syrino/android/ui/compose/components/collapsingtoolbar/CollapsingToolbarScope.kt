package com.syrino.android.ui.compose.components.collapsingtoolbar

import androidx.compose.runtime.Stable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * Receiver of a collapsing toolbar's content: modifiers that say how each child moves while the
 * toolbar collapses. A child without one stays at the toolbar's top-left corner.
 */
@Stable
interface CollapsingToolbarScope
{
    /**
     * The child scrolls away with the collapse at [ratio] of its speed (1 moves with the content,
     * 0 stays put); a positive [offset] caps how far, in pixels, it moves.
     */
    fun Modifier.parallax(ratio: Float = 0.2f, offset: Int = 0): Modifier

    /** The child moves from [whenExpanded] to [whenCollapsed] inside the toolbar as it collapses. */
    fun Modifier.alignment(whenCollapsed: Alignment, whenExpanded: Alignment): Modifier

    /** The child stays at the toolbar's top whatever its height. */
    fun Modifier.pin(): Modifier
}
