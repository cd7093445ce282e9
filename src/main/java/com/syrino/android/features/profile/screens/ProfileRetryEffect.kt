package com.syrino.android.features.profile.screens

import com.syrino.android.features.profile.models.PersonState

import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body that runs the retry action of a person state in its error form.
 */
fun profileRetryEffect(state: PersonState): suspend CoroutineScope.() -> Unit = {
    (state as PersonState.Error).onRetry()
}
