package com.syrino.android.features.quiz.data

import com.syrino.android.data.json.PostData

/**
 * Quiz questions already fetched, by post id, so paging back and forth in a quiz does not fetch
 * them again. Emptied when the session starts and ends.
 */
object QuizQuestions {
    private val questions = HashMap<Long, PostData>()

    @JvmStatic
    fun get(postId: Long): PostData? = questions[postId]

    @JvmStatic
    fun put(postId: Long, post: PostData) {
        questions[postId] = post
    }

    @JvmStatic
    fun onSessionInitialize() {
        questions.clear()
    }

    @JvmStatic
    fun onSessionTerminate() {
        questions.clear()
    }
}
