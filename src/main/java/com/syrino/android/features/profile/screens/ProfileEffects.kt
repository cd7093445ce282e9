package com.syrino.android.features.profile.screens

import com.syrino.android.features.profile.models.GeneratedAboutMeState
import com.syrino.android.features.profile.models.PersonState

/** A tap on the "write about me" button in its default state: starts the generation. */
suspend fun AboutMeClickEffect(state: GeneratedAboutMeState.Default) = state.onClicked()

/** The retry button of a profile that failed to load: loads it again. */
suspend fun ProfileRetryEffect(state: PersonState) {
    (state as? PersonState.Error)?.onRetry?.invoke()
}
