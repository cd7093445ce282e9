package com.syrino.android.features.onboarding.models.rest.request

import com.google.gson.annotations.SerializedName

/**
 * The answers to a network's or bundle's screening questions, one entry per answered question.
 */
class RequestAccessBody(
    @SerializedName("answers") val answers: List<Answer>,
) {
    class Answer(
        @SerializedName("question_id") val questionId: Long,
        @SerializedName("answer") val answer: String,
    ) : java.io.Serializable

    companion object {
        @JvmStatic
        fun create(answers: Map<Long, String>): RequestAccessBody =
            RequestAccessBody(answers.map { (id, text) -> Answer(id, text) })
    }
}
