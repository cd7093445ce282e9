package com.syrino.android.app.navigation

import com.syrino.android.data.constants.FragmentAnimation

/** How a screen replaces the one before it: going forward, going back, or in place; [animation] slides the new screen in. */
enum class ScreenTransition(val animation: FragmentAnimation) {
    FORWARD(FragmentAnimation.SLIDE_RIGHT),
    BACKWARD(FragmentAnimation.SLIDE_LEFT),
    REPLACE(FragmentAnimation.NONE),
}
