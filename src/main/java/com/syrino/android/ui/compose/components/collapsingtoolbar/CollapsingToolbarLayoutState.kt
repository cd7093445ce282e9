package com.syrino.android.ui.compose.components.collapsingtoolbar

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.remember

/**
 * State of a CollapsingToolbarLayout: the state of its toolbar. A view model can create one and keep
 * it across recompositions and configuration changes.
 */
@Stable
class CollapsingToolbarLayoutState(val toolbarState: CollapsingToolbarState)

@Composable
fun rememberCollapsingToolbarLayoutState(
    toolbarState: CollapsingToolbarState = rememberCollapsingToolbarState(),
): CollapsingToolbarLayoutState = remember(toolbarState) { CollapsingToolbarLayoutState(toolbarState) }
