/*
 * Immutable Compose state for game center: a person, gift definitions, and flags for showing gift
 * and streak sections.
 */
package com.syrino.android.features.gamification.models

import androidx.compose.runtime.Immutable
import com.syrino.android.features.gamification.data.GiftDefinitionData

@Immutable
data class GameCenterScreenModel(
    val personId: Long,
    val giftDefinitionList: List<GiftDefinitionData> = emptyList(),
    val shouldShowGifts: Boolean = false,
    val shouldShowStreaks: Boolean = false,
)
