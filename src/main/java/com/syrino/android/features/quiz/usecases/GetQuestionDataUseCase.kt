package com.syrino.android.features.quiz.usecases

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.PostData
import com.syrino.android.data.result.SimpleResult

/**
 * Gives the post of a quiz question.
 */
interface GetQuestionDataUseCase {
    suspend operator fun invoke(postId: Long): SimpleResult<PostData, CommandError>
}
