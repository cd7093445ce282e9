package com.syrino.android.features.gamification.models

import com.syrino.android.features.gamification.data.GamificationMilestoneData
import com.syrino.android.features.gamification.data.StreakDayData

/**
 * The days of a visit streak and the milestones they can reach.
 */
data class StreaksComponentModel(
    val days: List<StreakDayData>,
    val milestones: List<GamificationMilestoneData> = emptyList(),
) {
    // The names StreaksComponent reads.
    val streakDays: List<StreakDayData> get() = days
    val milestonesList: List<GamificationMilestoneData> get() = milestones
}
