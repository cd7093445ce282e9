/*
 * Holds the member's visit streak as parsed from JSON. Counts start at 0 and the span's timestamps
 * as empty strings.
 */
package com.syrino.android.features.gamification.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * The member's daily visit streak: its counts, its span and its days.
 */
class DailyVisitsStreakData : JsonData() {
    @SerializedName("current_streak_count")
    @JvmField var currentStreakCount: Int = 0

    @SerializedName("longest_streak_count")
    @JvmField var longestStreakCount: Int = 0

    @SerializedName("started_at")
    @JvmField var startedAt: String = ""

    @SerializedName("ended_at")
    @JvmField var endedAt: String = ""

    @SerializedName("days")
    @JvmField var days: List<StreakDayData> = emptyList()

    /**
     * A longest streak alone does not make it non-empty: with 0 current, 12 longest and no days,
     * it is still empty.
     */
    override fun isEmpty(): Boolean = days.isEmpty() && currentStreakCount == 0
}
