package com.syrino.android.features.profile.screens

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInRoot
import com.syrino.android.features.profile.models.ProfileScrollTargetState
import com.syrino.android.ui.compose.components.collapsingtoolbar.CollapsingToolbarLayoutState

/**
 * Collapses the profile toolbar, scrolls the target at [coordinates] into the middle of the
 * viewport and reports the scroll request as done (same steps as profileScrollToTargetEffect,
 * for callers that are already in a coroutine).
 */
suspend fun scrollToTarget(
    coordinates: LayoutCoordinates,
    scrollState: ScrollState,
    toolbarLayoutState: CollapsingToolbarLayoutState,
    scrollTargetState: ProfileScrollTargetState,
) {
    val scrollOffset = coordinates.positionInRoot().y - scrollState.viewportSize / 2
    toolbarLayoutState.toolbarState.collapse(50L)
    scrollState.animateScrollBy(scrollOffset)
    scrollTargetState.onScrolled()
}
