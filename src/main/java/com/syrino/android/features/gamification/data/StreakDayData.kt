package com.syrino.android.features.gamification.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * One day of a visit streak; milestoneDay is above zero when the day reached a milestone.
 */
class StreakDayData : JsonData() {
    @SerializedName("date")
    @JvmField var date: String = ""

    @SerializedName("credited")
    @JvmField var credited: Boolean = false

    @SerializedName("milestone_day")
    @JvmField var milestoneDay: Int = 0

    override fun isEmpty(): Boolean = date.isEmpty()
}
