/*
 * Turns the callback-based About Me commands of NetworkPresenter into suspend functions. Each call
 * starts the command with the main activity and completes a CompletableDeferred from the success
 * or error callback, then suspends on it. Null data and null errors both become a generic
 * CommandError failure, so callers always get a SimpleResult.
 */
package com.syrino.android.features.aboutmegenerator.service

import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.aboutmegenerator.data.AboutMeQuestions
import com.syrino.android.features.aboutmegenerator.json.response.AboutMeData
import kotlinx.coroutines.CompletableDeferred

/**
 * Bridges the About Me commands of NetworkPresenter into suspend calls.
 */
class AboutMeServiceImpl : AboutMeService {

    override suspend fun getAboutMeQuestions(): SimpleResult<AboutMeQuestions, CommandError> {
        // Only the first complete takes effect; a later completion of the same deferred is
        // ignored.
        val deferred = CompletableDeferred<SimpleResult<AboutMeQuestions, CommandError>>()
        NetworkPresenter.getAboutMeQuestions(
            MBApplication.mainActivity,
            { data ->
                deferred.complete(
                    if (data == null) SimpleResult.Failure(CommandError.genericError())
                    else SimpleResult.Success(AboutMeQuestions.createFromData(data))
                )
            },
            { error -> deferred.complete(SimpleResult.Failure(error ?: CommandError.genericError())) }
        )
        // Suspends until a callback completes the deferred; cancelling the calling coroutine ends
        // the wait.
        return deferred.await()
    }

    override suspend fun generateAboutMe(questions: AboutMeQuestions): SimpleResult<AboutMeData, CommandError> {
        val deferred = CompletableDeferred<SimpleResult<AboutMeData, CommandError>>()
        // Null data counts as a failure, so a Success always carries an AboutMeData.
        NetworkPresenter.generateAboutMe(
            MBApplication.mainActivity,
            questions,
            { data ->
                deferred.complete(
                    if (data == null) SimpleResult.Failure(CommandError.genericError())
                    else SimpleResult.Success(data)
                )
            },
            { error -> deferred.complete(SimpleResult.Failure(error ?: CommandError.genericError())) }
        )
        return deferred.await()
    }
}
