/*
 * Submits the quiz fragment's current attempt through its view model. On success it opens the
 * results page with the course, the quiz card and the returned attempt data; on failure it logs
 * the error and shows it. In both cases the submit button goes back to idle.
 */
package com.syrino.android.features.quiz.screens

import com.syrino.android.data.result.SimpleResult
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber

suspend fun QuizFragment.submitAttempt() {
    when (val result = getQuizViewModel().submitQuizAttempt(attemptData)) {
        is SimpleResult.Success -> {
            // The results page is given the data returned by the submission, not the submitted
            // attemptData.
            QuizResultsFragment.create(getQuizViewModel().course,
                                       getQuizViewModel().quizData,
                                       result.data)
                .show()
            submitButton.model.markIdle()
        }
        is SimpleResult.Failure -> {
            Timber.e(result.error)
            submitButton.model.markIdle()
            DialogUtil.showError(result.error)
        }
    }

}

/** [submitAttempt] as a coroutine block, for launching it from an action on the fragment. */
class QuizSubmitAttemptLambda(
    private val fragment: QuizFragment,
    private val continuation: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = fragment.submitAttempt()
}
