package com.syrino.android.features.profile.screens

import com.syrino.android.features.profile.models.GeneratedAboutMeState

import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body that runs the click action of a generated about-me state in its default form.
 */
fun aboutMeClickEffect(state: GeneratedAboutMeState): suspend CoroutineScope.() -> Unit = {
    (state as GeneratedAboutMeState.Default).onClicked()
}
