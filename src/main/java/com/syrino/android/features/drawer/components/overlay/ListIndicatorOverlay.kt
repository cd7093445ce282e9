package com.syrino.android.features.drawer.components.overlay

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * Tracks a list and finds rows with new activity that are scrolled out of view: the nearest one
 * above the first visible row and the nearest one below the last visible row.
 */
class ListIndicatorOverlayState(
    @JvmField val listState: LazyListState,
    private val hasActivityAbove: (Int) -> Boolean,
    private val hasActivityBelow: (Int) -> Boolean,
) {
    /** Index of the nearest row above the visible ones with new activity, or null. */
    val indexAbove: State<Int?> = derivedStateOf {
        val first = listState.layoutInfo.visibleItemsInfo.firstOrNull()?.index ?: return@derivedStateOf null
        (first - 1 downTo 0).firstOrNull { hasActivityAbove(it) }
    }

    /** Index of the nearest row below the visible ones with new activity, or null. */
    val indexBelow: State<Int?> = derivedStateOf {
        val last = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: return@derivedStateOf null
        (last + 1 until listState.layoutInfo.totalItemsCount).firstOrNull { hasActivityBelow(it) }
    }
}

@Composable
fun rememberMoreActivityIndicatorOverlayState(
    hasActivityAbove: (Int) -> Boolean,
    hasActivityBelow: (Int) -> Boolean,
): ListIndicatorOverlayState {
    val listState = rememberLazyListState()
    return remember(listState, hasActivityAbove, hasActivityBelow) {
        ListIndicatorOverlayState(listState, hasActivityAbove, hasActivityBelow)
    }
}

/**
 * Draws [shortTermIndicator] at the top while a row with new activity is scrolled out above, and
 * [longTermIndicator] at the bottom while one is scrolled out below; each gets that row's index.
 */
@Composable
fun ListIndicatorOverlay(
    state: ListIndicatorOverlayState,
    modifier: Modifier = Modifier,
    shortTermIndicator: @Composable (Int) -> Unit,
    longTermIndicator: @Composable (Int) -> Unit,
) {
    Box(modifier = modifier.fillMaxSize()) {
        state.indexAbove.value?.let { index ->
            Box(modifier = Modifier.align(Alignment.TopCenter)) { shortTermIndicator(index) }
        }
        state.indexBelow.value?.let { index ->
            Box(modifier = Modifier.align(Alignment.BottomCenter)) { longTermIndicator(index) }
        }
    }
}
