package com.syrino.android.features.ai.constants

import com.google.gson.annotations.SerializedName

/**
 * How the member rated an AI answer.
 */
enum class AiSentiment {
    @SerializedName("positive")
    POSITIVE,

    @SerializedName("negative")
    NEGATIVE;
}
