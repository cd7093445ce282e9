/*
 * Extends the thin attempt with score and content fields that Gson fills from the JSON keys named
 * in each annotation; a key absent from the JSON leaves that field at its default.
 */
package com.syrino.android.features.quiz.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.PostThinAssetData
import com.syrino.android.data.json.UserPollData

/**
 * A full quiz attempt: its questions, the member's answers and the score.
 */
class QuizAttemptData : QuizAttemptThinData() {
    /**
     * Defaults to 0.0, as does the minimum below, so an attempt read without these keys carries a
     * zero score and a zero pass mark.
     */
    @SerializedName("correct_percentage")
    @JvmField var correctPercentage: Double = 0.0

    @SerializedName("minimum_correct_percentage")
    @JvmField var minimumCorrectPercentage: Double = 0.0

    @SerializedName("questions")
    @JvmField var questions: List<PostThinAssetData> = emptyList()

    @SerializedName("answers")
    @JvmField var answers: List<UserPollData> = emptyList()
}
