package com.syrino.android.features.profile.screens

import com.syrino.android.features.aboutmegenerator.usecases.GetAboutMeQuestionsImpl
import com.syrino.android.ui.views.ButtonView

/**
 * Fetches the about-me questions through [usecase], handing the result to a callback bound to [view].
 */
suspend fun AboutMeFetchCoroutine(
    fragment: AddIntroFragment,
    usecase: GetAboutMeQuestionsImpl,
    view: ButtonView,
) {
    // The callback is bound to the button view so that view can react once the questions arrive.
    fragment.fetchAboutMeQuestions(usecase, CommitChangesCallback(view, 1))
}
