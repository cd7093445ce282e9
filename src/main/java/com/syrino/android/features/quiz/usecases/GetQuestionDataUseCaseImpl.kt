/*
 * Serves a question's post from the QuizQuestions cache when it is there. Otherwise it fetches the
 * post through PostService and caches it only on success.
 */
package com.syrino.android.features.quiz.usecases

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.PostData
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.content.posts.services.PostService
import com.syrino.android.features.quiz.data.QuizQuestions

/**
 * Fetches a question's post once and keeps it in QuizQuestions for the rest of the session.
 */
class GetQuestionDataUseCaseImpl(private val postService: PostService) : GetQuestionDataUseCase {
    override suspend fun invoke(postId: Long): SimpleResult<PostData, CommandError> {
        // A cache hit returns at once, with no network call.
        QuizQuestions.get(postId)?.let { return SimpleResult.Success<PostData, CommandError>(it) }
        val result = postService.fetchPost(postId)
        // Failures are not cached, so the next call for the same post id tries the network again.
        if (result is SimpleResult.Success<PostData, CommandError>) QuizQuestions.put(postId, result.data)
        return result
    }
}
