/*
 * Holds the gamification summary that Gson fills from JSON: the points balance, gift counts keyed
 * by definition id, and the daily visits streak.
 */
package com.syrino.android.features.gamification.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

import kotlin.jvm.JvmField

class GamificationSummaryData : JsonData() {
    @SerializedName("points_balance")
    @JvmField var pointsBalance: Int = -1

    @SerializedName("gift_count_by_definition_id")
    @JvmField var giftCountByDefinitionId: Map<Long, Int> = emptyMap()

    @SerializedName("daily_visits_streak")
    @JvmField var dailyVisitsStreak = DailyVisitsStreakData()

    /**
     * Empty only when there are no gift counts and the balance is -1 or lower; the streak is never
     * checked.
     */
    override fun isEmpty(): Boolean {
        return (giftCountByDefinitionId.isEmpty() && pointsBalance <= -1)
    }
}
