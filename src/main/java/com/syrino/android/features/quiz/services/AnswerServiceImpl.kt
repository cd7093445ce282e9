/*
 * Turns NetworkPresenter's callback-style poll answer into a suspend call. A CompletableDeferred
 * is completed by whichever callback fires first, and the caller waits on it.
 */
package com.syrino.android.features.quiz.services

import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.AnswerData
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.content.polls.models.json.body.ChoiceBodyData
import kotlinx.coroutines.CompletableDeferred

/**
 * Sends an answer as a poll answer that also records it on the quiz attempt.
 */
class AnswerServiceImpl : AnswerService {
    override suspend fun answerQuestion(postId: Long, choiceId: Long): SimpleResult<AnswerData, CommandError> {
        val deferred = CompletableDeferred<SimpleResult<AnswerData, CommandError>>()
        // Success and failure each complete the deferred. If neither callback ever fires, the
        // await below stays suspended until the coroutine is cancelled.
        NetworkPresenter.answerPoll(
            MBApplication.getMainActivity(),
            postId,
            ChoiceBodyData().apply { id = choiceId },
            { deferred.complete(SimpleResult.Success(it)) },
            { deferred.complete(SimpleResult.Failure(it)) },
            true,
        )
        return deferred.await()
    }
}
