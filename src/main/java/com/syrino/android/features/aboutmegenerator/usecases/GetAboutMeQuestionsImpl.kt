/*
 * Forwards to the given AboutMeService and returns its result unchanged; the companion invoke of
 * GetAboutMeQuestions builds it with AboutMeServiceImpl.
 */
package com.syrino.android.features.aboutmegenerator.usecases

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.aboutmegenerator.data.AboutMeQuestions
import com.syrino.android.features.aboutmegenerator.service.AboutMeService

class GetAboutMeQuestionsImpl(private val aboutMeService: AboutMeService) : GetAboutMeQuestions {
    override suspend fun invoke(): SimpleResult<AboutMeQuestions, CommandError> = aboutMeService.getAboutMeQuestions()
}
