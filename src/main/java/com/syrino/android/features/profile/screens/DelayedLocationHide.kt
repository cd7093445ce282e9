package com.syrino.android.features.profile.screens

import androidx.compose.runtime.MutableState

/**
 * Waits three seconds and then hides; if the calling coroutine is cancelled first, the value stays
 * unchanged.
 */
suspend fun delayedLocationHide(visibilityState: MutableState<Boolean>) {
    kotlinx.coroutines.delay(3000L)
    visibilityState.value = false
}
