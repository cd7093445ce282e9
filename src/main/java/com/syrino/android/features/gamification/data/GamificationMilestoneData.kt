package com.syrino.android.features.gamification.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * A streak milestone: reaching the given day of a streak earns the emoji.
 */
class GamificationMilestoneData : JsonData() {
    @SerializedName("day")
    @JvmField var day: Int = 0

    @SerializedName("emoji")
    @JvmField var emoji: String = ""

    override fun isEmpty(): Boolean = day <= 0
}
