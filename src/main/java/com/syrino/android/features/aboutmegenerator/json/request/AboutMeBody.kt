package com.syrino.android.features.aboutmegenerator.json.request

import com.google.gson.annotations.SerializedName
import com.syrino.android.features.aboutmegenerator.data.AboutMeQuestions

/**
 * The member's answers, by question key, for generating the About Me text.
 */
class AboutMeBody private constructor(
    @SerializedName("answers") val answers: Map<String, String>,
) {
    companion object {
        @JvmStatic
        fun createFromQuestions(questions: AboutMeQuestions): AboutMeBody = AboutMeBody(LinkedHashMap(questions.answeredQuestions))
    }
}
