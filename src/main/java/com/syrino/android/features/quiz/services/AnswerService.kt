package com.syrino.android.features.quiz.services

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.AnswerData
import com.syrino.android.data.result.SimpleResult

/**
 * Records the member's answer to one quiz question (a poll post).
 */
interface AnswerService {
    suspend fun answerQuestion(postId: Long, choiceId: Long): SimpleResult<AnswerData, CommandError>
}
