package com.syrino.android.ui.compose.components.collapsingtoolbar

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource

/**
 * How the body's scrolling moves the toolbar.
 *
 * - ExitUntilCollapsed: scrolling up collapses the toolbar before the body scrolls; scrolling down
 *   scrolls the body back to its top first, then expands the toolbar.
 * - EnterAlways: the toolbar collapses and expands first in both directions.
 * - EnterAlwaysCollapsed: collapses first, and expands only once the body is back at its top (as
 *   ExitUntilCollapsed).
 */
enum class ScrollStrategy
{
    EnterAlways,
    EnterAlwaysCollapsed,
    ExitUntilCollapsed;

    internal fun createConnection(toolbarState: CollapsingToolbarState): NestedScrollConnection = when (this)
    {
        EnterAlways -> EnterAlwaysConnection(toolbarState)
        EnterAlwaysCollapsed, ExitUntilCollapsed -> ExitUntilCollapsedConnection(toolbarState)
    }
}

private class EnterAlwaysConnection(private val toolbarState: CollapsingToolbarState) : NestedScrollConnection
{
    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset =
        Offset(0f, toolbarState.feedScroll(available.y))
}

private class ExitUntilCollapsedConnection(private val toolbarState: CollapsingToolbarState) : NestedScrollConnection
{
    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset =
        if (available.y < 0f) Offset(0f, toolbarState.feedScroll(available.y)) else Offset.Zero

    override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset =
        if (available.y > 0f) Offset(0f, toolbarState.feedScroll(available.y)) else Offset.Zero
}
