package com.syrino.android.features.gamification.models

import com.syrino.android.features.gamification.data.GiftDefinitionData

/**
 * Counts are keyed by gift definition id; definitions absent from the map have no count.
 */
data class GiftsCountModel(
    val giftCountByDefinitionId: Map<Long, Int> = emptyMap(),
    val giftDefinitions: List<GiftDefinitionData>
) {
    val giftIds: List<Long> get() = giftCountByDefinitionId.keys.toList()
}
