package com.syrino.android.features.ai.json.response

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * One text answer of the AI.
 */
class AiChatTextData : JsonData() {
    @SerializedName("text")
    @JvmField var text: String = ""

    override fun isEmpty(): Boolean = text.isEmpty()

    /** The text itself, as the member similarities read it (NetworkPresenter.fetchMemberSimilarities). */
    override fun toString(): String = text
}
