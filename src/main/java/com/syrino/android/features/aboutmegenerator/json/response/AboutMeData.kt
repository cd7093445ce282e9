package com.syrino.android.features.aboutmegenerator.json.response

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * A generated About Me text, with the id of the AI interaction that wrote it (for rating it).
 */
class AboutMeData : JsonData() {
    @SerializedName("text")
    @JvmField var text: String = ""

    @SerializedName("interaction_id")
    @JvmField var interactionId: Long = -1

    override fun isEmpty(): Boolean = text.isEmpty()
}
