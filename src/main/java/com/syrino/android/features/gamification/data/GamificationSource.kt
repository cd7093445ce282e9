package com.syrino.android.features.gamification.data

import com.syrino.android.features.gamification.data.enums.GamificationEntityType
import java.io.Serializable

/**
 * The post, comment or chat a gift is sent from.
 */
data class GamificationSource(
    val entityType: GamificationEntityType,
    val entityId: Long,
) : Serializable
