package com.syrino.android.features.gamification.models

import com.syrino.android.features.gamification.data.GamificationMilestoneData
import com.syrino.android.features.gamification.data.StreakDayData

/**
 * The days of a visit streak and the milestones they can reach.
 */
data class StreaksComponentModel(
    val streakDays: List<StreakDayData>,
    val milestonesList: List<GamificationMilestoneData> = emptyList(),
)
