/*
 * All three attempt calls follow one pattern: create a CompletableDeferred, start the
 * NetworkPresenter command with the main activity and two callbacks, then suspend until a callback
 * completes it with Success or Failure. The calls share no state.
 */
package com.syrino.android.features.quiz.services

import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.quiz.data.QuizAttemptData
import com.syrino.android.features.quiz.data.QuizAttemptThinData
import kotlinx.coroutines.CompletableDeferred

/**
 * Bridges the attempt commands of NetworkPresenter into suspend calls.
 */
class AttemptServiceImpl : AttemptService {

    /**
     * QuizViewModel.submitQuizAttempt calls this when it has no usable attempt of its own, and it
     * returns a Failure from here unchanged.
     */
    override suspend fun getLatestAttempt(postId: Long): SimpleResult<QuizAttemptThinData, CommandError> {
        val deferred = CompletableDeferred<SimpleResult<QuizAttemptThinData, CommandError>>()
        NetworkPresenter.getLatestQuizAttempt(
            MBApplication.getMainActivity(),
            postId,
            { deferred.complete(SimpleResult.Success(it)) },
            { deferred.complete(SimpleResult.Failure(it)) },
        )
        return deferred.await()
    }

    override suspend fun getAttempt(postId: Long, attemptId: Long): SimpleResult<QuizAttemptData, CommandError> {
        val deferred = CompletableDeferred<SimpleResult<QuizAttemptData, CommandError>>()
        NetworkPresenter.getQuizAttempt(
            MBApplication.getMainActivity(),
            postId,
            attemptId,
            { deferred.complete(SimpleResult.Success(it)) },
            { deferred.complete(SimpleResult.Failure(it)) },
        )
        return deferred.await()
    }

    /**
     * The request carries only the thin attempt passed in, while the result is the full
     * QuizAttemptData.
     */
    override suspend fun submitAttempt(postId: Long, attempt: QuizAttemptThinData): SimpleResult<QuizAttemptData, CommandError> {
        val deferred = CompletableDeferred<SimpleResult<QuizAttemptData, CommandError>>()
        NetworkPresenter.submitQuizAttempt(
            MBApplication.getMainActivity(),
            postId,
            attempt,
            { deferred.complete(SimpleResult.Success(it)) },
            { deferred.complete(SimpleResult.Failure(it)) },
        )
        // If no callback ever fires, this await waits until the coroutine is cancelled.
        return deferred.await()
    }
}
