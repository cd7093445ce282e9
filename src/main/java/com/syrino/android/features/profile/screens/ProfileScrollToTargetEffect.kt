package com.syrino.android.features.profile.screens

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInRoot

import com.syrino.android.features.profile.models.ProfileScrollTargetState
import com.syrino.android.ui.compose.components.collapsingtoolbar.CollapsingToolbarLayoutState

import kotlinx.coroutines.CoroutineScope

/**
 * Collapses the toolbar, scrolls the target into the middle of the viewport and then
 * reports the scroll as done.
 */
fun profileScrollToTargetEffect(
    coordinates: LayoutCoordinates,
    scrollState: ScrollState,
    toolbarLayoutState: CollapsingToolbarLayoutState,
    scrollTargetState: ProfileScrollTargetState,
): suspend CoroutineScope.() -> Unit = {
    val scrollOffset = coordinates.positionInRoot().y - scrollState.viewportSize / 2
    toolbarLayoutState.toolbarState.collapse(50L)
    scrollState.animateScrollBy(scrollOffset)
    scrollTargetState.onScrolled()
}
