/*
 * Draws the main screen inside MNTheme and decides, gesture by gesture, whether the user may drag
 * the main pager. The outer flag mainPagerUserScrollEnabled is copied into remembered state. A
 * pointer modifier watching the Initial pass resets that state on each press and, once the drag
 * passes touch slop, keeps it on only for a mostly horizontal drag. MainScreenContent receives
 * both the resulting Boolean and the modifier.
 */
package com.syrino.android.app.navigation.bottom.screens

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.fragment.app.FragmentManager
import app.pager.drag.MainScreenContent

import com.syrino.android.app.navigation.bottom.BottomNavigationTab
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.drawer.pages.NavigationDrawerState
import com.syrino.android.features.live.components.GlobalLiveGalleryComponent
import com.syrino.android.features.welcomechecklist.components.WelcomeChecklistComposite
import com.syrino.android.presenters.utils.LogSubsystem

import kotlin.math.abs

/**
 * Main screen hosting the main pager and the bottom tabs.
 */
@Composable
fun MainScreen(
    navigationDrawerState: NavigationDrawerState,
    mainPager: PagerState,
    mainPagerUserScrollEnabled: Boolean,
    bottomTabsPager: PagerState,
    bottomTabs: List<BottomNavigationTab>,
    onPageChange: (Int) -> Unit,
    onBottomTabSelected: (BottomNavigationTab) -> Unit,
    welcomeChecklistVisible: Boolean,
    welcomeChecklistComposite: WelcomeChecklistComposite,
    liveGalleryVisible: Boolean,
    globalLiveGalleryComponent: GlobalLiveGalleryComponent,
    childFragmentManager: FragmentManager
) {
    // Runs on every composition of MainScreen, so the log shows each flag value the screen is
    // composed with.
    LogSubsystem.MAIN_SCREEN_SCROLL.log("MainScreen: Received mainPagerUserScrollEnabled: $mainPagerUserScrollEnabled")

    // The Boolean is the value read from state during this composition. A change made by the
    // gesture handler causes a recomposition that passes the new value down.
    val (isPagerEnabled, pagerModifier) = rememberConditionalPagerState(mainPagerUserScrollEnabled)

    // isPagerDisabled is only negated again below, so pagerEnabled always equals isPagerEnabled.
    val isPagerDisabled = !isPagerEnabled

    MNTheme(true) {
        // MainScreenContent returns a function that is invoked at once with the trailing (), so
        // its content is emitted inside the MNTheme block.
        MainScreenContent(
            welcomeChecklistVisible = welcomeChecklistVisible,
            liveGalleryVisible = liveGalleryVisible,
            pagerState = bottomTabsPager,
            tabs = bottomTabs,
            onTabClick = onBottomTabSelected,
            modifier = pagerModifier,
            contentPagerState = mainPager,
            pagerEnabled = !isPagerDisabled,
            drawerState = navigationDrawerState,
            onPageSelected = onPageChange,
            fragmentManager = childFragmentManager,
            welcomeChecklist = welcomeChecklistComposite,
            liveGallery = globalLiveGalleryComponent
        )()
    }
}

/**
 * Returns whether the main pager may currently be scrolled by the user, together with a
 * pointer input modifier that updates this flag from the user's drags.
 */
@Composable
private inline fun rememberConditionalPagerState(mainPagerUserScrollEnabled: Boolean): Pair<Boolean, Modifier> {
    // remember uses the parameter only on first composition. Later changes to the outer flag reach
    // this state only through the LaunchedEffect below or the reset at each press.
    val isPagerEnabled = remember { mutableStateOf(mainPagerUserScrollEnabled) }

    // Get touch slop for drag detection
    val touchSlop = LocalViewConfiguration.current.touchSlop

    // Track the latest external value
    val currentExternalEnabled by rememberUpdatedState(mainPagerUserScrollEnabled)

    // Keep internal state in sync with external state
    LaunchedEffect(currentExternalEnabled) {
        // Runs again whenever the outer flag changes and overwrites any value left by the last
        // gesture.
        isPagerEnabled.value = currentExternalEnabled
    }

    // Keyed on Unit, so the gesture loop is never restarted. It sees fresh outer values only
    // because currentExternalEnabled reads the state from rememberUpdatedState.
    val pagerModifier = Modifier.pointerInput(Unit) {
        awaitEachGesture {
            // The Initial pass runs before child composables see the event, and requireUnconsumed
            // = false also tracks presses already consumed. Nothing here consumes events, so
            // children and the pager still receive them.
            val down = awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
            // Each new press starts from the outer flag, so a block set by the previous gesture
            // never carries over.
            isPagerEnabled.value = currentExternalEnabled
            var totalDrag = Offset.Zero
            while (true) {
                // Only the pointer that went down first is followed. If that pointer is missing
                // from an event, the gesture is dropped and the flag keeps its value from the
                // press.
                val change = awaitPointerEvent(PointerEventPass.Initial).changes
                    .firstOrNull { it.id == down.id } ?: break
                // A release before the slop is crossed leaves the flag equal to the outer value.
                if (!change.pressed) break
                totalDrag += change.positionChange()
                // The decision uses the sum of all moves. For example, with a touch slop of 8 px,
                // moves of (6, 3) then (4, 1) add up to (10, 4), a distance of about 10.8. That is
                // past the slop and |10| > |4|, so the pager stays enabled if allowed from
                // outside. A total of (2, 12) would disable it.
                if (totalDrag.getDistance() > touchSlop) {
                    // Only a mainly horizontal drag may move the pager, and only while allowed from outside
                    isPagerEnabled.value = currentExternalEnabled && abs(totalDrag.x) > abs(totalDrag.y)
                    // The decision is made once per gesture. Later movement in the same gesture
                    // cannot flip it back.
                    break
                }
            }
        }
    }

    // Reading the state value here lets a change made by the gesture handler trigger a
    // recomposition that returns the new flag.
    return isPagerEnabled.value to pagerModifier
}
