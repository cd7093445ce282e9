package com.syrino.android.features.profile.screens

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInRoot

import com.syrino.android.features.profile.models.ScrollTargetState

/**
 * Scrolls so that the given coordinates end up in the middle of the viewport,
 * then notifies the scroll target that the scroll has happened.
 */
suspend fun ScrollState.ScrollToPositionAction(coordinates: LayoutCoordinates, scrollTargetState: ScrollTargetState) {
    // The target's top edge is measured in root coordinates, so subtracting half the viewport
    // height centres it: a target at y=1200 in an 800px viewport scrolls by 800.
    val scrollDistance = coordinates.positionInRoot().y - viewportSize / 2
    animateScrollBy(scrollDistance.toFloat())
    // The target is notified only after the animated scroll finishes, because the suspend call
    // returns only then.
    scrollTargetState.onScrolled()
}
