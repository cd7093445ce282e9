package com.syrino.android.features.profile.models

import com.syrino.android.features.aboutmegenerator.data.AboutMeQuestions

/**
 * State of the "ask AI to write about me" button on profile edit. [generate] is what the button
 * does in each state.
 */
sealed class GeneratedAboutMeState {
    open suspend fun generate() {}

    class Default(val onClicked: suspend () -> Unit) : GeneratedAboutMeState() {
        override suspend fun generate() = onClicked()
    }

    data object Loading : GeneratedAboutMeState()

    class Success(
        val aboutMeQuestions: AboutMeQuestions,
        val onSubmit: () -> Unit,
    ) : GeneratedAboutMeState() {
        override suspend fun generate() = onSubmit()
    }

    data object Complete : GeneratedAboutMeState()
}
