package com.syrino.android.features.profile.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * One daily-visit streak of a member: the ISO-8601 time it started and, once broken, ended (null
 * while it still runs).
 */
class StreakData : JsonData() {
    @SerializedName("id")
    var id: Long = 0

    @SerializedName("started_at")
    var startedAt: String = ""

    @SerializedName("ended_at")
    var endedAt: String? = null

    /** How many days in a row the streak has lasted. */
    @SerializedName("streak_count")
    var streakCount: Int = 0

    override fun isEmpty(): Boolean = startedAt.isEmpty()
}
