package com.syrino.android.features.aboutmegenerator.json.response

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * The questions the About Me generator asks, each with the key its answer is sent under.
 */
class AboutMeQuestionsData : JsonData() {
    @SerializedName("questions")
    @JvmField var questions: List<QuestionData> = emptyList()

    class QuestionData : JsonData() {
        @SerializedName("key")
        @JvmField var key: String = ""

        @SerializedName("question")
        @JvmField var question: String = ""

        @SerializedName("placeholder")
        @JvmField var placeholder: String = ""

        override fun isEmpty(): Boolean = key.isEmpty()
    }

    override fun isEmpty(): Boolean = questions.isEmpty()
}
