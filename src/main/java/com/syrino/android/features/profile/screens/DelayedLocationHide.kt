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

/**
 * The same wait as a coroutine block (launched once the guessed location was cleared): after three
 * seconds [isSaving] goes off.
 */
class DelayedLocationHide(private val isSaving: MutableState<Boolean?>) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        kotlinx.coroutines.delay(3000L)
        isSaving.value = false
    }
}
