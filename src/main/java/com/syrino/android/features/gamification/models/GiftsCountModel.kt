package com.syrino.android.features.gamification.models

import com.syrino.android.features.gamification.data.GiftDefinitionData

/**
 * Counts are keyed by gift definition id; definitions absent from the map have no count.
 */
data class GiftsCountModel(
    val giftCountByDefinitionId: Map<Long, Int> = emptyMap(),
    val giftDefinitions: List<GiftDefinitionData>,
    /** The gifts shown, in order; by default every gift with a count. */
    val giftIds: List<Long> = giftCountByDefinitionId.keys.toList(),
    /** Run when a gift card is tapped. */
    val onGiftCardClickedAction: () -> Unit = {},
)
