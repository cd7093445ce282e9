package com.syrino.android.features.quiz.data

import java.io.Serializable

/**
 * A question of an attempt with the index of the choice the member picked.
 */
data class QuizQuestionAnswers(
    val selectedChoice: Int,
    val question: QuizQuestion,
) : Serializable
