/*
 * Declares the two About Me server calls as suspend functions that give a SimpleResult holding
 * either the data or a CommandError.
 */
package com.syrino.android.features.aboutmegenerator.service

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.aboutmegenerator.data.AboutMeQuestions
import com.syrino.android.features.aboutmegenerator.json.response.AboutMeData

interface AboutMeService {
    suspend fun getAboutMeQuestions(): SimpleResult<AboutMeQuestions, CommandError>

    suspend fun generateAboutMe(questions: AboutMeQuestions): SimpleResult<AboutMeData, CommandError>
}
