/*
 * Holds the About Me questions in their given order and the member's non-blank answers by question
 * key, kept in the order they were first set. The whole object is Serializable, so the suggestion
 * screen can carry it in its arguments.
 */
package com.syrino.android.features.aboutmegenerator.data

import com.syrino.android.features.aboutmegenerator.json.response.AboutMeQuestionsData
import java.io.Serializable

/**
 * The About Me questions in order, with the member's answers by question key.
 */
class AboutMeQuestions(
    val questions: List<Question> = emptyList(),
) : Serializable {

    data class Question(val key: String, val question: String, val placeholder: String) : Serializable

    private val answers = LinkedHashMap<String, String>()

    /**
     * Returns the live map, not a copy, so a caller that keeps it sees later changes.
     */
    val answeredQuestions: Map<String, String>
        get() = answers

    fun setAnswer(key: String, answer: String) {
        // A blank answer such as "  " removes the key, so getAnswer then gives "" for that
        // question.
        if (answer.isBlank()) answers.remove(key) else answers[key] = answer
    }

    fun getAnswer(key: String): String = answers[key].orEmpty()

    fun clearAllAnswers() {
        answers.clear()
    }

    companion object {
        /**
         * JvmStatic lets Java call AboutMeQuestions.createFromData directly.
         */
        @JvmStatic
        fun createFromData(data: AboutMeQuestionsData): AboutMeQuestions =
            AboutMeQuestions(data.questions.map { Question(it.key, it.question, it.placeholder) })
    }
}
