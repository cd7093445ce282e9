package com.syrino.android.features.aboutmegenerator.usecases

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.aboutmegenerator.data.AboutMeQuestions
import com.syrino.android.features.aboutmegenerator.service.AboutMeServiceImpl

/**
 * Gives the questions of the About Me generator. GetAboutMeQuestions() makes the app's own one.
 */
interface GetAboutMeQuestions {
    suspend operator fun invoke(): SimpleResult<AboutMeQuestions, CommandError>

    companion object {
        operator fun invoke(): GetAboutMeQuestions = GetAboutMeQuestionsImpl(AboutMeServiceImpl())
    }
}
