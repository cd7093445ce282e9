package com.syrino.android.features.content.polls.models.json.body

import com.google.gson.annotations.SerializedName
import com.syrino.android.extensions.empty
import java.io.Serializable

/**
 * One choice of a poll: the choice picked in a list poll (id), the value given on a percentage or
 * continuous poll, or the text of a choice when a poll is created.
 */
class ChoiceBodyData : Serializable {
    @SerializedName("id")
    var id: Long = -1

    @SerializedName("value")
    var value: Int = 0

    @SerializedName("text")
    var text: String = String.empty()
}
