package com.syrino.android.features.onboarding.models.rest.response

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import com.syrino.android.features.onboarding.models.rest.request.RequestAccessBody

/**
 * The answers the member already gave to a bundle's profile questions.
 */
class RequestAccessAnswerListData : JsonData() {
    @SerializedName("answers")
    @JvmField var answers: List<RequestAccessBody.Answer> = emptyList()

    override fun isEmpty(): Boolean = answers.isEmpty()
}
