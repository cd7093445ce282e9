package com.syrino.android.features.gamification.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * Realtime notice that the member's gamification summary changed; message is shown in a toast.
 */
class GamificationSummaryUpdatedData : JsonData() {
    @SerializedName("message")
    @JvmField var message: String = ""

    @SerializedName("gamification_summary")
    @JvmField var gamificationSummary = GamificationSummaryData()

    override fun isEmpty(): Boolean = message.isEmpty() && gamificationSummary.isEmpty()
}
