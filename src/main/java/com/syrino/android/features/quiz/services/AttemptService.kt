package com.syrino.android.features.quiz.services

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.quiz.data.QuizAttemptData
import com.syrino.android.features.quiz.data.QuizAttemptThinData

/**
 * Reads and submits a member's attempts at a quiz (the quiz is its post).
 */
interface AttemptService {
    suspend fun getLatestAttempt(postId: Long): SimpleResult<QuizAttemptThinData, CommandError>

    suspend fun getAttempt(postId: Long, attemptId: Long): SimpleResult<QuizAttemptData, CommandError>

    suspend fun submitAttempt(postId: Long, attempt: QuizAttemptThinData): SimpleResult<QuizAttemptData, CommandError>
}
