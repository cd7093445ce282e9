/*
 * Use case that hands the member's questions and answers to an AboutMeService and returns its
 * result unchanged. The service defaults to AboutMeServiceImpl, and another one can be passed in.
 */
package com.syrino.android.features.aboutmegenerator.usecases

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.aboutmegenerator.data.AboutMeQuestions
import com.syrino.android.features.aboutmegenerator.json.response.AboutMeData
import com.syrino.android.features.aboutmegenerator.service.AboutMeService
import com.syrino.android.features.aboutmegenerator.service.AboutMeServiceImpl

/**
 * Writes an About Me text from the member's answers.
 */
class GenerateAboutMe(private val aboutMeService: AboutMeService = AboutMeServiceImpl()) {
    /**
     * The operator lets callers write aboutMeUseCase(questions) inside a coroutine.
     */
    suspend operator fun invoke(questions: AboutMeQuestions): SimpleResult<AboutMeData, CommandError> =
        aboutMeService.generateAboutMe(questions)
}
