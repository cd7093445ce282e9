package com.syrino.android.features.quiz.screens

import com.syrino.android.data.result.SimpleResult
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber

/**
 * Sends the current answers as one attempt and opens the results screen on success or an error
 * dialog on failure.
 */
suspend fun QuizFragment.submitAttempt() {
    when (val result = getQuizViewModel().submitQuizAttempt(attemptData)) {
        is SimpleResult.Success -> {
            QuizResultsFragment.create(getQuizViewModel().course,
                                       getQuizViewModel().quizData,
                                       result.data)
                .show()
            // The button returns to idle on both outcomes so the user isn't left with a stuck
            // spinner.
            submitButton.model.markIdle()
        }
        is SimpleResult.Failure -> {
            Timber.e(result.error)
            submitButton.model.markIdle()
            DialogUtil.showError(result.error)
        }
    }

}
